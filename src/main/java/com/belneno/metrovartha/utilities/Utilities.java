/*
 * Static helpers for an Android news app, grouped around four jobs: screen and threading
 * utilities, conversion of Malayalam Unicode text into ASCII glyph codes through a long ordered
 * chain of substitutions, construction of the Retrofit web-service proxy, and string builders for
 * share, comment, video and resized-image URLs. Every member is static. The only shared state is
 * metroService, which setupServiceAdapter fills and getMetroService hands out, so the setup call
 * has to run before any caller asks for the service. The image URL builders all follow one shape:
 * remove "/en/" from the source address, then ask the server's timthumb.php script for a width and
 * height chosen by Constants.TABLET_MODE at call time.
 */
package com.belneno.metrovartha.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;

import com.belneno.metrovartha.actionbar.TypefaceSpan;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.services.MetrovarthaWebservice;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import retrofit.RestAdapter;
import retrofit.client.ApacheClient;

public class Utilities {

	/**
	 * Holds the proxy built by setupServiceAdapter; it stays null until that method runs, and each
	 * later call to setupServiceAdapter replaces it with a new proxy.
	 */
	static MetrovarthaWebservice metroService;

	/**
	 * Divides raw pixels by the display's density bucket relative to the 160 dpi baseline, so one
	 * dp equals one pixel on a 160 dpi screen.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The 160f literal forces float division. Without it, integer division would truncate the
		// scale factor. Example: densityDpi 480 gives a factor of 3.0, so 90 px becomes 30 dp;
		// densityDpi 240 gives 1.5, so 90 px becomes 60 dp.
		return px / (metrics.densityDpi / 160f);
	}

	/**
	 * Hands the runnable to the main thread's message queue instead of running it inline.
	 */
	public static void runOnUiThread(Runnable runnable) {
		// A new Handler bound to the main Looper is built on every call, so this works from any
		// thread. The runnable always runs later, even when the caller is already on the main
		// thread, and the call returns before the runnable executes.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static int getRandomAdPosition(int max, int min) {
		// Returns a value in [min, max], both ends included. Example: max 10 and min 3 give 3 to
		// 10. With max equal to min the result is always min. Note the argument order, max first.
		return (int) (Math.random() * (max - min + 1)) + min;
	}

	// Converts Malayalam Unicode text to its ASCII glyph representation;
	// longer conjuncts are replaced before their parts, so the order matters.
	@SuppressLint("DefaultLocale")
	public static String convertUnicodeToASCII(String unicode_text) {

		// Prints the raw input to standard output before any conversion is applied.
		System.out.println(unicode_text);
		// Lowercasing runs first because Malayalam has no letter case, so only Latin letters in
		// the input change. Doing it up front keeps the uppercase codes that later rules write,
		// such as "A" and "B", exactly as written; moving it after the substitutions would corrupt
		// them.
		String out = unicode_text.toLowerCase();
		// A single code point that appears inside no longer rule can be replaced at any point in
		// the chain, which is why independent vowels like this one sit near the top.
		out = out.replaceAll("അ", "A");
		// The cluster ending in റോ has to go before the bare റോ rule on the next line. Otherwise
		// that rule would consume the trailing റോ and leave the leading റ് for later rules,
		// producing different codes.
		out = out.replaceAll("റ്റോ", "täm");
		out = out.replaceAll("റോ", "tdm");
		out = out.replaceAll("ത്തോ", "t¯m");
		out = out.replaceAll("പ്പോ", "s¸m");
		out = out.replaceAll("ഹോ", "slm");
		// replace and replaceAll give the same result here, because neither the pattern nor the
		// replacement holds a regex or replacement metacharacter.
		out = out.replace("ഷോ", "sjm");
		out = out.replaceAll("ന്നോ", "t¶m");
		out = out.replaceAll("ആ", "B");
		out = out.replaceAll("ഇ", "C");
		out = out.replaceAll("ഈ", "Cu");
		out = out.replaceAll("ഉ", "D");
		out = out.replaceAll("ഊ", "Du");
		out = out.replaceAll("ഋ", "E");
		out = out.replaceAll("എ", "F");
		out = out.replaceAll("ഏ", "G");
		out = out.replaceAll("ഐ", "sF");
		out = out.replaceAll("ഒ", "H");
		out = out.replaceAll("ഓ", "Hm");
		out = out.replaceAll("ഔ", "Hu");
		// Each conjunct group lists its forms with a following vowel sign first and the bare
		// conjunct last. All of these run before the single-consonant rules for ക, so a ക inside
		// the cluster is never converted on its own.
		out = out.replaceAll("ക്തേ", "tà");
		out = out.replaceAll("ക്തെ", "sà");
		out = out.replaceAll("ക്ത്യ", "ày");
		out = out.replaceAll("ക്തൈ", "ssà");
		out = out.replaceAll("ക്ത", "à");
		out = out.replaceAll("ക്ഷ്യ", "£y");
		out = out.replaceAll("ക്ഷെ", "s£");
		out = out.replaceAll("ക്ഷേ", "t£");
		out = out.replaceAll("ക്ഷൈ", "ss£");
		out = out.replaceAll("ക്ഷ", "£");
		out = out.replaceAll("ക്ടെ", "sÎ");
		out = out.replaceAll("ക്ടേ", "tÎ");
		out = out.replaceAll("ക്ട", "Î");
		out = out.replaceAll("ങ്കെ", "s¦");
		out = out.replaceAll("ങ്കേ", "t¦");
		out = out.replaceAll("ങ്കൈ", "ss¦");
		out = out.replaceAll("ങ്ക", "¦");
		out = out.replaceAll("ക്ലെ", "s¢");
		out = out.replaceAll("ക്ലേ", "t¢");
		out = out.replaceAll("ക്ലൈ", "ss¢");
		out = out.replaceAll("ക്ല", "¢");
		// The vowel sign that is drawn before a consonant is written before that consonant's code.
		// Tracing the rules that follow, കെ becomes "sI" at 106 and കോ becomes "tIm" at 107, with
		// ോ split into a leading "t" and a trailing "m".
		out = out.replaceAll("ക്കേ", "t¡");
		out = out.replaceAll("ക്കോ", "t¡m");
		out = out.replaceAll("ക്കെ", "s¡");
		out = out.replaceAll("കൊ", "sIm");
		out = out.replaceAll("കെ", "sI");
		out = out.replaceAll("കോ", "tIm");
		out = out.replaceAll("കേ", "tI");
		out = out.replaceAll("ക്വ", "Iz");
		out = out.replaceAll("ക്രൈ", "ss{I");
		out = out.replaceAll("ക്രോ", "t{Im");
		out = out.replaceAll("ക്രേ", "t{I");
		out = out.replaceAll("ക്രൊ", "s{Im");
		out = out.replaceAll("ക്രെ", "s{I");
		out = out.replaceAll("ക്ര", "{I");
		out = out.replaceAll("ക്യ", "Iy");
		out = out.replaceAll("ക്കൈ", "ss¡");
		// The doubled ക്ക has to be consumed here, before the bare ക at 120. If the order were
		// reversed, each ക would become "I" separately and the virama between them would later
		// turn into "v".
		out = out.replaceAll("ക്ക", "¡");
		out = out.replaceAll("കൈ", "ssI");
		// By this point every listed cluster and vowel-sign form containing ക has been rewritten,
		// so any ക still present is a plain consonant. Any vowel sign after it, such as ാ, is left
		// for the rules near the end of the chain.
		out = out.replaceAll("ക", "I");
		out = out.replaceAll("ഖേ", "tJ");
		out = out.replaceAll("ഖൈ", "ssJ");
		out = out.replaceAll("ഖെ", "sJ");
		out = out.replaceAll("ഖ്വ", "Jz");
		out = out.replaceAll("ഖ്യ", "Jy");
		out = out.replaceAll("ഖ", "J");
		out = out.replaceAll("ഗ്ലെ", "s¥");
		out = out.replaceAll("ഗ്ലേ", "t¥");
		out = out.replaceAll("ഗ്ലൈ", "ss¥");
		out = out.replaceAll("ഗ്ല", "¥");
		out = out.replaceAll("ഗ്ഗേ", "t¤");
		out = out.replaceAll("ഗ്ഗൈ", "ss¤");
		out = out.replaceAll("ഗ്ഗെ", "s¤");
		out = out.replaceAll("ഗൈ", "ssK");
		out = out.replaceAll("ഗൊ", "sKm");
		out = out.replaceAll("ഗെ", "sK");
		out = out.replaceAll("ഗ്വ", "Kz");
		out = out.replaceAll("ഗ്യ", "Ky");
		out = out.replaceAll("ഗൃ", "Kr");
		out = out.replaceAll("ഗ്രൈ", "ss{K");
		out = out.replaceAll("ഗ്ര", "{K");
		out = out.replaceAll("ഗ്ഗ", "¤");
		out = out.replaceAll("ഗോ", "tKm");
		out = out.replaceAll("ഗേ", "tK");
		out = out.replaceAll("ഗ", "K");
		out = out.replaceAll("ഘൈ", "ssL");
		out = out.replaceAll("ഘൊ", "sLm");
		out = out.replaceAll("ഘെ", "sL");
		out = out.replaceAll("ഘോ", "tLm");
		out = out.replaceAll("ഘേ", "tL");
		out = out.replaceAll("ഘ", "L");
		out = out.replaceAll("ങ്ങൈ", "ss§");
		out = out.replaceAll("ങ്ങെ", "s§");
		out = out.replaceAll("ങ്ങേ", "t§");
		out = out.replaceAll("ങ്ങ്യ", "§y");
		out = out.replaceAll("ങ്ങ", "§");
		out = out.replaceAll("ങേ", "tM");
		out = out.replaceAll("ങൈ", "ssM");
		out = out.replaceAll("ങെ", "sM");
		out = out.replaceAll("ങ", "M");
		out = out.replaceAll("ഞ്ചൈ", "ss©");
		out = out.replaceAll("ഞ്ചെ", "s©");
		out = out.replaceAll("ഞ്ചേ", "t©");
		out = out.replaceAll("ഞ്ച്യ", "©y");
		out = out.replaceAll("ഞ്ച", "©");
		out = out.replaceAll("ച്ചേ", "t¨");
		out = out.replaceAll("ച്ചൈ", "ss¨");
		out = out.replaceAll("ച്ചെ", "s¨");
		out = out.replaceAll("ചോ", "tNm");
		out = out.replaceAll("ചേ", "tN");
		out = out.replaceAll("ചൈ", "ssN");
		out = out.replaceAll("ചൊ", "sNm");
		out = out.replaceAll("ചെ", "sN");
		out = out.replaceAll("ച്ര", "{N");
		out = out.replaceAll("ച്യ", "Ny");
		out = out.replaceAll("ച്ച", "¨");
		out = out.replaceAll("ച", "N");
		out = out.replaceAll("ഛൈ", "ssO");
		out = out.replaceAll("ഛെ", "sO");
		out = out.replaceAll("ഛേ", "tO");
		out = out.replaceAll("ഛ", "O");
		out = out.replaceAll("ജ്ഞൈ", "ssÚ");
		out = out.replaceAll("ജ്ഞെ", "sÚ");
		out = out.replaceAll("ജ്ഞേ", "tÚ");
		out = out.replaceAll("ജ്ഞ", "Ú");
		out = out.replaceAll("ജ്ജേ", "tÖ");
		out = out.replaceAll("ജ്ജൈ", "ssÖ");
		out = out.replaceAll("ജ്ജെ", "sÖ");
		out = out.replaceAll("ജ്ജ", "Ö");
		out = out.replaceAll("ജൈ", "ssP");
		out = out.replaceAll("ജൊ", "sPm");
		out = out.replaceAll("ജെ", "sP");
		out = out.replaceAll("ജ്വ", "Pz");
		out = out.replaceAll("ജ്യ", "Py");
		out = out.replaceAll("ജ്ര", "{P");
		out = out.replaceAll("ജോ", "tPm");
		out = out.replaceAll("ജേ", "tP");
		out = out.replaceAll("ജ", "P");
		out = out.replaceAll("ഝൈ", "ssQ");
		out = out.replaceAll("ഝെ", "sQ");
		out = out.replaceAll("ഝേ", "tQ");
		out = out.replaceAll("ത്സ്യ", "Qy");
		out = out.replaceAll("ഝ", "Q");
		out = out.replaceAll("ഞ്ഞൈ", "ssª");
		out = out.replaceAll("ഞ്ഞെ", "sª");
		out = out.replaceAll("ഞ്ഞേ", "tª");
		out = out.replaceAll("ഞ്ഞ", "ª");
		out = out.replaceAll("ഞൈ", "ssR");
		out = out.replaceAll("ഞെ", "sR");
		out = out.replaceAll("ഞേ", "tR");
		out = out.replaceAll("ഞ", "R");
		// These ന്റ forms run long before the ന rules near 368. That order keeps ന് from being
		// taken as the joined form and keeps ന from being rewritten alone ahead of its cluster.
		out = out.replaceAll("ന്റെ", "sâ");
		out = out.replaceAll("ന്റേ", "tâ");
		out = out.replaceAll("ന്റ", "â");
		// A literal replace behaves the same as replaceAll for this pattern and replacement, since
		// neither contains special characters.
		out = out.replace("ണ്ടോ", "tîm");
		out = out.replaceAll("ണ്ടൈ", "ssî");
		out = out.replaceAll("ണ്ടെ", "sî");
		out = out.replaceAll("ണ്ടേ", "tî");
		out = out.replaceAll("ണ്ട്യ", "îy");
		out = out.replaceAll("ണ്ട", "î");
		out = out.replaceAll("ട്ട്യ", "«y");
		out = out.replaceAll("ട്ടൈ", "ss«");
		out = out.replaceAll("ട്ടെ", "s«");
		out = out.replaceAll("ട്രൈ", "ss{S");
		out = out.replaceAll("ട്രോ", "t{Sm");
		out = out.replaceAll("ട്രേ", "t{S");
		out = out.replaceAll("ട്രെ", "s{S");
		out = out.replaceAll("ടൈ", "ssS");
		out = out.replaceAll("ടൊ", "sSm");
		out = out.replaceAll("ടെ", "sS");
		out = out.replaceAll("ട്ര", "{S");
		out = out.replaceAll("ട്വ", "Sz");
		out = out.replaceAll("ട്യ", "Sy");
		out = out.replaceAll("ട്ടോ", "t«m");
		out = out.replaceAll("ട്ടേ", "t«");
		out = out.replaceAll("ട്ട", "«");
		out = out.replaceAll("ടോ", "tSm");
		out = out.replaceAll("ടേ", "tS");
		out = out.replaceAll("ട", "S");
		out = out.replaceAll("ഠൈ", "ssT");
		out = out.replaceAll("ഠെ", "sT");
		out = out.replaceAll("ഠേ", "tT");
		out = out.replaceAll("ഠ്യ", "Ty");
		out = out.replaceAll("ഠ", "T");
		out = out.replaceAll("ഡ്രൈ", "ss{U");
		out = out.replaceAll("ഡ്രേ", "t{U");
		out = out.replaceAll("ഡ്രെ", "s{U");
		out = out.replaceAll("ഡൈ", "ssU");
		out = out.replaceAll("ഡെ", "sU");
		out = out.replaceAll("ഡ്ര", "{U");
		out = out.replaceAll("ഡേ", "tU");
		out = out.replaceAll("ഡൊ", "sUm");
		out = out.replaceAll("ഡോ", "tUm");
		out = out.replaceAll("ഡ", "U");
		out = out.replaceAll("ഢൈ", "ssV");
		out = out.replaceAll("ഢെ", "sV");
		out = out.replaceAll("ഢേ", "tV");
		out = out.replaceAll("ഢ", "V");
		out = out.replaceAll("ണ്മൈ", "ss×");
		out = out.replaceAll("ണ്മെ", "s×");
		out = out.replaceAll("ണ്മേ", "t×");
		out = out.replaceAll("ണ്മ", "×");
		out = out.replaceAll("ണ്ണൈ", "ss®");
		out = out.replaceAll("ണ്ണെ", "s®");
		out = out.replaceAll("ണൈ", "ssW");
		out = out.replaceAll("ണെ", "sW");
		// The standalone chillu character is mapped directly. It is a single code point with no
		// following vowel sign, so its position among the ണ rules does not change its result.
		out = out.replaceAll("ൺ", "¬");
		out = out.replaceAll("ണ്ണേ", "t®");
		out = out.replaceAll("ണ്ണ", "®");
		out = out.replaceAll("ണേ", "tW");
		out = out.replaceAll("ണ", "W");
		out = out.replaceAll("ത്ഥൈ", "ss°");
		out = out.replaceAll("ത്ഥെ", "s°");
		out = out.replaceAll("ത്ഥേ", "t°");
		out = out.replaceAll("ത്ഥ്യ", "°y");
		out = out.replaceAll("ത്ഥ", "°");
		out = out.replaceAll("ത്മൈ", "ssß");
		out = out.replaceAll("ത്മെ", "sß");
		out = out.replaceAll("ത്മേ", "tß");
		out = out.replaceAll("ത്മ", "ß");
		out = out.replaceAll("ത്തൈ", "ss¯");
		out = out.replaceAll("ത്തെ", "s¯");
		out = out.replaceAll("ന്തൈ", "ss´");
		out = out.replaceAll("ന്തെ", "s´");
		out = out.replaceAll("തൈ", "ssX");
		out = out.replaceAll("തൊ", "sXm");
		out = out.replaceAll("തെ", "sX");
		out = out.replaceAll("ത്വ", "Xz");
		out = out.replaceAll("ന്ത്ര", "{´");
		out = out.replaceAll("ന്ത്യ", "´y");
		out = out.replaceAll("ന്തേ", "t´");
		out = out.replaceAll("ന്തോ", "t´m");
		out = out.replaceAll("ന്ത", "´");
		out = out.replaceAll("ത്യേ", "tXy");
		out = out.replaceAll("ത്യ", "Xy");
		out = out.replaceAll("തൃ", "Xr");
		out = out.replaceAll("ത്രൈ", "ss{X");
		out = out.replaceAll("ത്രോ", "t{Xm");
		out = out.replaceAll("ത്രൊ", "t{Xm");
		out = out.replaceAll("ത്രേ", "t{X");
		out = out.replaceAll("ത്രെ", "s{X");
		out = out.replaceAll("ത്ര", "{X");
		out = out.replaceAll("ത്തേ", "t¯");
		out = out.replaceAll("ത്ത", "¯");
		out = out.replaceAll("തോ", "tXm");
		out = out.replaceAll("തേ", "tX");
		out = out.replaceAll("ത", "X");
		out = out.replaceAll("ഥൈ", "ssY");
		out = out.replaceAll("ഥെ", "sY");
		out = out.replaceAll("ഥേ", "tY");
		out = out.replaceAll("ഥ", "Y");
		out = out.replaceAll("ദോ", "tZm");
		out = out.replaceAll("ദ്ധേ", "t²");
		out = out.replaceAll("ദ്ധൈ", "ss²");
		out = out.replaceAll("ദ്ധെ", "s²");
		out = out.replaceAll("ദ്ധ", "²");
		out = out.replaceAll("ബ്ദൈ", "ssÐ");
		out = out.replaceAll("ബ്ദെ", "sÐ");
		out = out.replaceAll("ബ്ദേ", "tÐ");
		out = out.replaceAll("ബ്ദ", "Ð");
		out = out.replaceAll("ന്ദൈ", "ssµ");
		out = out.replaceAll("ന്ദെ", "sµ");
		out = out.replaceAll("ന്ദേ", "tµ");
		out = out.replaceAll("ന്ദ്രേ", "t{µ");
		out = out.replaceAll("ന്ദ്രൈ", "ss{µ");
		out = out.replaceAll("ന്ദ്രെ", "s{µ");
		out = out.replaceAll("ന്ദ്ര", "{µ");
		out = out.replaceAll("ന്ദ", "µ");
		out = out.replaceAll("ദ്ദൈ", "ss±");
		out = out.replaceAll("ദ്ദെ", "s±");
		out = out.replaceAll("ദ്ദേ", "t±");
		out = out.replaceAll("ദ്ദ", "±");
		out = out.replaceAll("ദൈ", "ssZ");
		out = out.replaceAll("ദെ", "sZ");
		out = out.replaceAll("ദ്വൈ", "ssZz");
		out = out.replaceAll("ദ്വേ", "tZz");
		out = out.replaceAll("ദ്വ", "Zz");
		out = out.replaceAll("ദ്യെ", "sZy");
		out = out.replaceAll("ദ്യേ", "tZy");
		out = out.replaceAll("ദ്യ", "Zy");
		out = out.replaceAll("ദൃ", "Zr");
		out = out.replaceAll("ദേ", "tZ");
		out = out.replaceAll("ദ", "Z");
		out = out.replaceAll("ബ്ധെ", "sÏ");
		out = out.replaceAll("ബ്ധേ", "tÏ");
		out = out.replaceAll("ബ്ധ", "Ï");
		out = out.replaceAll("ന്ധ്രെ", "s{Ô");
		out = out.replaceAll("ന്ധ്യ", "Ôy");
		out = out.replaceAll("ന്ധ്ര", "{Ô");
		out = out.replaceAll("ന്ധെ", "sÔ");
		out = out.replaceAll("ന്ധേ", "tÔ");
		out = out.replaceAll("ന്ധ", "Ô");
		out = out.replaceAll("ധൈ", "ss[");
		out = out.replaceAll("ധെ", "s[");
		out = out.replaceAll("ധ്യ", "[y");
		out = out.replaceAll("ധൃ", "[r");
		out = out.replaceAll("ധേ", "t[");
		out = out.replaceAll("ധ", "[");
		// Both the literal text "&zwj;" and the real zero-width joiner U+200D are matched, so
		// input that still carries the HTML entity maps the same way. These run before the plain ന
		// rules below, which would otherwise take the consonant and leave the joiner behind.
		out = out.replaceAll("ന്&zwj;െറ", "sâ");
		out = out.replaceAll("ന്&zwj;േറ", "tâ");
		out = out.replaceAll("ന്റെ", "sâ");
		out = out.replaceAll("ന്റേ", "tâ");
		out = out.replaceAll("ന്&zwj;റ", "â");
		out = out.replaceAll("ന്റ", "â");
		// The literal entity text and the real U+200D on the next line both map to the code that
		// 604 later uses for the atomic chillu ൻ. Either encoding of that letter therefore ends up
		// as the same output.
		out = out.replaceAll("ന്&zwj;", "³");
		out = out.replaceAll("ന്\u200d", "³");
		out = out.replaceAll("ന്നൈ", "ss¶");
		out = out.replaceAll("ന്നെ", "s¶");
		out = out.replaceAll("ന്നേ", "t¶");
		out = out.replaceAll("ന്ന", "¶");
		out = out.replaceAll("ന്മൈ", "ss∙");
		out = out.replaceAll("ന്മെ", "s∙");
		out = out.replaceAll("ന്മേ", "t∙");
		out = out.replaceAll("ന്മ", "∙");
		// From here to 387 the code must use literal replace. Each replacement contains a
		// backslash, which replaceAll treats as an escape in the replacement string. "ss\" would
		// throw IllegalArgumentException for the trailing backslash, and "s\m" would lose the
		// backslash and yield "sm".
		out = out.replace("നൈ", "ss\\");
		out = out.replace("നൊ", "s\\m");
		out = out.replace("നെ", "s\\");
		out = out.replace("ന്വേ", "t\\z");
		out = out.replace("ന്വെ", "s\\z");
		out = out.replace("ന്വ", "\\z");
		out = out.replace("ന്യ", "\\y");
		out = out.replace("നോ", "t\\m");
		out = out.replace("നേ", "t\\");
		// The bare ന is rewritten last among the ന rules. After this, a ന still followed by a
		// vowel sign keeps only the sign, which the rules from 594 onward convert.
		out = out.replace("ന", "\\");
		out = out.replaceAll("മ്പൈ", "ss¼");
		out = out.replaceAll("മ്പെ", "s¼");
		out = out.replaceAll("മ്പ്യ", "¼y");
		out = out.replaceAll("മ്പേ", "t¼");
		out = out.replaceAll("മ്പ", "¼");
		out = out.replaceAll("ല്പെ", "så");
		out = out.replaceAll("ല്പേ", "tå");
		out = out.replaceAll("ല്പ", "å");
		out = out.replaceAll("പ്ലേ", "ts¹");
		out = out.replaceAll("പ്ലൈ", "ss¹");
		out = out.replaceAll("പ്ലെ", "s¹");
		out = out.replaceAll("പ്ല", "¹");
		out = out.replaceAll("പ്പേ", "t¸");
		out = out.replaceAll("പ്പൈ", "ss¸");
		out = out.replaceAll("പ്പെ", "s¸");
		out = out.replaceAll("പൈ", "ss]");
		out = out.replaceAll("പൊ", "s]m");
		out = out.replaceAll("പെ", "s]");
		out = out.replaceAll("പ്യ", "]y");
		out = out.replaceAll("പ്രേ", "t{]");
		out = out.replaceAll("പ്രൈ", "ss{]");
		out = out.replaceAll("പ്രെ", "s{]");
		out = out.replaceAll("പ്ര", "{]");
		out = out.replaceAll("പ്പേ", "t¸");
		out = out.replaceAll("പ്പ", "¸");
		out = out.replaceAll("പോ", "t]m");
		out = out.replaceAll("പേ", "t]");
		out = out.replaceAll("പ", "]");
		out = out.replaceAll("ഫ്ലൈ", "^vssf");
		out = out.replaceAll("ഫ്ലെ", "^vsf");
		out = out.replaceAll("ഫ്ലേ", "^vtf");
		out = out.replaceAll("ഫ്ല", "^vf");
		out = out.replaceAll("ഫൈ", "ss^");
		out = out.replaceAll("ഫൊ", "s^m");
		out = out.replaceAll("ഫെ", "s^");
		out = out.replaceAll("ഫോ", "t^m");
		out = out.replaceAll("ഫേ", "t^");
		out = out.replaceAll("ഫ്ര", "{^");
		out = out.replaceAll("ഫ", "^");
		out = out.replaceAll("ബ്ലൈ", "ss»");
		out = out.replaceAll("ബ്ലെ", "s»");
		out = out.replaceAll("ബ്ലേ", "t»");
		out = out.replaceAll("ബ്ല", "»");
		out = out.replaceAll("ബ്ബൈ", "ssº");
		out = out.replaceAll("ബ്ബെ", "sº");
		out = out.replaceAll("ബൈ", "ss_");
		out = out.replaceAll("ബൊ", "s_m");
		out = out.replaceAll("ബെ", "s_");
		out = out.replaceAll("ബ്രേ", "t{_");
		out = out.replaceAll("ബ്രൈ", "ss{_");
		out = out.replaceAll("ബ്രെ", "s{_");
		out = out.replaceAll("ബ്ര", "{_");
		out = out.replaceAll("ബ്ബേ", "tº");
		out = out.replaceAll("ബ്ബ", "º");
		out = out.replaceAll("ബോ", "t_m");
		out = out.replaceAll("ബേ", "t_");
		out = out.replaceAll("ബ", "_");
		out = out.replaceAll("ഭൈ", "ss`");
		out = out.replaceAll("ഭെ", "s`");
		out = out.replaceAll("ഭ്വ", "`z");
		// The chain carries on in out1 from here. Every later rule reads and writes out1, and out
		// is no longer used.
		String out1 = out.replaceAll("ഭ്ര", "{`");
		out1 = out1.replaceAll("ഭ്യ", "`y");
		out1 = out1.replaceAll("ഭൃ", "`r");
		out1 = out1.replaceAll("ഭേ", "t`");
		out1 = out1.replaceAll("ഭ", "`");
		out1 = out1.replaceAll("മ്മൈ", "ss½");
		out1 = out1.replaceAll("മ്മെ", "s½");
		out1 = out1.replaceAll("മൈ", "ssa");
		out1 = out1.replaceAll("മൊ", "sam");
		out1 = out1.replaceAll("മെ", "sa");
		out1 = out1.replaceAll("മ്യ", "ay");
		out1 = out1.replaceAll("മൃ", "ar");
		out1 = out1.replaceAll("മ്മേ", "t½");
		out1 = out1.replaceAll("മ്മ", "½");
		out1 = out1.replaceAll("മോ", "tam");
		out1 = out1.replaceAll("മേ", "ta");
		out1 = out1.replaceAll("മ", "a");
		// The ്യ forms for several consonants are gathered here, ahead of each consonant's own
		// rules below. This keeps the consonant from being converted alone and leaving ്യ for the
		// virama rule at 600.
		out1 = out1.replaceAll("ല്ല്യ", "Ãy");
		out1 = out1.replaceAll("ല്യ", "ey");
		out1 = out1.replaceAll("ര്യ", "cy");
		out1 = out1.replaceAll("ഷ്യ", "jy");
		out1 = out1.replaceAll("ഹ്യ", "ly");
		out1 = out1.replaceAll("സ്യേ", "tky");
		out1 = out1.replaceAll("സ്യ", "ky");
		out1 = out1.replaceAll("ശ്യ", "iy");
		out1 = out1.replaceAll("വ്യ", "hy");
		out1 = out1.replaceAll("യ്യൈ", "ss¿");
		out1 = out1.replaceAll("യ്യെ", "s¿");
		out1 = out1.replaceAll("യോ", "tbm");
		out1 = out1.replace("യൊ", "sbm");
		out1 = out1.replaceAll("യൈ", "ssb");
		out1 = out1.replaceAll("യെ", "sb");
		out1 = out1.replaceAll("യ്യേ", "t¿");
		out1 = out1.replaceAll("യ്യ", "¿");
		out1 = out1.replaceAll("യേ", "tb");
		out1 = out1.replaceAll("യ", "b");
		out1 = out1.replaceAll("ഹ്ര", "{l");
		out1 = out1.replaceAll("സ്രേ", "t{k");
		out1 = out1.replaceAll("സ്ര", "{k");
		out1 = out1.replaceAll("വ്ര", "{h");
		out1 = out1.replaceAll("ശ്രേ", "t{i");
		out1 = out1.replaceAll("ശ്ര", "{i");
		out1 = out1.replaceAll("രൈ", "ssc");
		out1 = out1.replaceAll("രൊ", "scm");
		out1 = out1.replaceAll("രെ", "sc");
		out1 = out1.replaceAll("ര്വ", "cz");
		// Both the entity text and the real joiner after ര് map to the same code as the atomic
		// chillu ർ at 605. They have to precede the bare ര at 499, which would otherwise leave the
		// joiner and virama behind.
		out1 = out1.replaceAll("ര്&zwj;", "À");
		out1 = out1.replaceAll("ര്\u200d", "À");
		out1 = out1.replaceAll("ര്യ", "cy");
		out1 = out1.replaceAll("രോ", "tcm");
		out1 = out1.replaceAll("രേ", "tc");
		out1 = out1.replaceAll("ര", "c");
		out1 = out1.replaceAll("റ്റൈ", "ssä");
		out1 = out1.replaceAll("റ്റെ", "sä");
		out1 = out1.replaceAll("റ്റേ", "tä");
		out1 = out1.replaceAll("റ്റൊ", "säm");
		out1 = out1.replaceAll("റ്റ", "ä");
		out1 = out1.replaceAll("റൈ", "ssd");
		out1 = out1.replaceAll("റെ", "sd");
		out1 = out1.replaceAll("റേ", "td");
		out1 = out1.replaceAll("റ", "d");
		out1 = out1.replaceAll("ഹ്ലെ", "sË");
		out1 = out1.replaceAll("ഹ്ലേ", "tË");
		out1 = out1.replaceAll("ഹ്ല", "Ë");
		out1 = out1.replaceAll("ശ്ലെ", "sÇ");
		out1 = out1.replaceAll("ശ്ലേ", "tÇ");
		out1 = out1.replaceAll("ശ്ല", "Ç");
		out1 = out1.replaceAll("ല്ലൈ", "ssÃ");
		out1 = out1.replaceAll("ല്ലൊ", "sÃm");
		out1 = out1.replaceAll("ല്ലെ", "sÃ");
		out1 = out1.replaceAll("ല്ലോ", "tÃm");
		out1 = out1.replaceAll("ല്ലേ", "tÃ");
		out1 = out1.replaceAll("ലൈ", "sse");
		out1 = out1.replaceAll("ലൊ", "sem");
		out1 = out1.replaceAll("ലെ", "se");
		out1 = out1.replaceAll("ല്ല്വ", "Ãz");
		out1 = out1.replaceAll("ല്ല", "Ã");
		// As with ര and ന, both joiner encodings after ല് collapse to the code that 606 uses for
		// the atomic chillu ൽ, so the two spellings give one output.
		out1 = out1.replaceAll("ല്&zwj;", "Â");
		out1 = out1.replaceAll("ല്\u200d", "Â");
		out1 = out1.replaceAll("ല്ല", "Ã");
		out1 = out1.replaceAll("ലോ", "tem");
		out1 = out1.replaceAll("ലേ", "te");
		out1 = out1.replaceAll("ല", "e");
		out1 = out1.replaceAll("ള്ളൈ", "ssÅ");
		out1 = out1.replaceAll("ള്ളെ", "sÅ");
		out1 = out1.replaceAll("ള്ളേ", "tÅ");
		out1 = out1.replaceAll("ള്ള", "Å");
		// The joined ള് forms map to the code used for the atomic chillu ൾ at 607, ahead of the
		// bare ള at 541.
		out1 = out1.replaceAll("ള്&zwj;", "Ä");
		out1 = out1.replaceAll("ള്\u200d", "Ä");
		out1 = out1.replaceAll("ളൈ", "ssf");
		out1 = out1.replaceAll("ളെ", "sf");
		out1 = out1.replaceAll("ള്ള", "Å");
		out1 = out1.replaceAll("ളേ", "tf");
		out1 = out1.replaceAll("ള", "f");
		out1 = out1.replaceAll("ഴൈ", "ssg");
		out1 = out1.replaceAll("ഴെ", "sg");
		out1 = out1.replaceAll("ഴേ", "tg");
		out1 = out1.replaceAll("ഴ", "g");
		out1 = out1.replaceAll("ഷ്വൈ", "ssjz");
		out1 = out1.replaceAll("ഷ്വെ", "sjz");
		out1 = out1.replaceAll("ഷ്വ", "jz");
		out1 = out1.replaceAll("ഹ്വ", "lz");
		out1 = out1.replaceAll("സ്വേ", "tkz");
		out1 = out1.replaceAll("സ്വൈ", "sskz");
		out1 = out1.replaceAll("സ്വെ", "skz");
		out1 = out1.replaceAll("സ്വ", "kz");
		out1 = out1.replaceAll("വ്വൈ", "ssÆ");
		out1 = out1.replaceAll("വ്വെ", "sÆ");
		out1 = out1.replaceAll("വൈ", "ssh");
		out1 = out1.replaceAll("വെ", "sh");
		out1 = out1.replaceAll("ശ്വേ", "tiz");
		out1 = out1.replaceAll("ശ്വ", "iz");
		out1 = out1.replaceAll("വ്വേ", "tÆ");
		out1 = out1.replaceAll("വ്വ", "Æ");
		out1 = out1.replaceAll("വേ", "th");
		out1 = out1.replaceAll("വോ", "thm");
		out1 = out1.replaceAll("വ", "h");
		out1 = out1.replaceAll("ശ്ശൈ", "ssÈ");
		out1 = out1.replaceAll("ശ്ശെ", "sÈ");
		out1 = out1.replaceAll("ശൈ", "ssi");
		out1 = out1.replaceAll("ശൊ", "sim");
		out1 = out1.replaceAll("ശെ", "si");
		out1 = out1.replaceAll("ശ്രേ", "t{i");
		out1 = out1.replaceAll("ശ്ര", "{i");
		out1 = out1.replaceAll("ശ്ശേ", "tÈ");
		out1 = out1.replaceAll("ശ്ശ", "È");
		out1 = out1.replaceAll("ശോ", "tim");
		out1 = out1.replaceAll("ശേ", "ti");
		out1 = out1.replaceAll("ശ", "i");
		out1 = out1.replaceAll("ഷൈ", "ssj");
		out1 = out1.replaceAll("ഷെ", "sj");
		out1 = out1.replaceAll("ഷേ", "tj");
		out1 = out1.replaceAll("ഷ", "j");
		out1 = out1.replaceAll("സ്സൈ", "ssÊ");
		out1 = out1.replaceAll("സ്സെ", "sÊ");
		out1 = out1.replaceAll("സൈ", "ssk");
		out1 = out1.replaceAll("സെ", "sk");
		out1 = out1.replaceAll("സ്സേ", "tÊ");
		out1 = out1.replaceAll("സ്സ", "Ê");
		out1 = out1.replaceAll("സേ", "tk");
		out1 = out1.replaceAll("സോ", "tkm");
		out1 = out1.replaceAll("സ", "k");
		out1 = out1.replaceAll("ഹൈ", "ssl");
		out1 = out1.replaceAll("ഹെ", "sl");
		out1 = out1.replaceAll("ഹേ", "tl");
		out1 = out1.replaceAll("ഹ", "l");
		// Dependent vowel signs left over after all consonant rules are converted one by one.
		// Example: "കാ" becomes "I" at 120 and then gains "m" here, giving "Im". Running these
		// earlier would break every multi-character rule above that includes a vowel sign.
		out1 = out1.replaceAll("ാ", "m");
		out1 = out1.replaceAll("ി", "n");
		out1 = out1.replaceAll("ീ", "o");
		out1 = out1.replaceAll("ു", "p");
		out1 = out1.replaceAll("ൂ", "q");
		out1 = out1.replaceAll("ഃ", "x");
		// Any virama not absorbed into a cluster or chillu rule above is written out as "v".
		// Example: a ക് with no listed follower becomes "Iv".
		out1 = out1.replaceAll("്", "v");
		out1 = out1.replaceAll("ം", "w");
		out1 = out1.replaceAll("ൗ", "u");
		out1 = out1.replaceAll("ൃ", "r");
		// The atomic chillu code points get the same codes as their joiner-based spellings handled
		// earlier. They come last because no earlier rule contains them.
		out1 = out1.replaceAll("ൻ", "³");
		out1 = out1.replaceAll("ർ", "À");
		out1 = out1.replaceAll("ൽ", "Â");
		out1 = out1.replaceAll("ൾ", "Ä");

		// Prints the converted text to standard output, paired with the input printed at 59.
		System.out.println(out1);

		// Characters that no rule matches, such as spaces, digits and punctuation, pass through
		// unchanged. Latin letters in the input come back lowercased.
		return out1;

	}

	/**
	 * Wraps the title in a SpannableString carrying one TypefaceSpan that covers the whole text.
	 * The span is built from the context and the font file name "logo_typeface.otf", and the
	 * result can be set directly as the action bar title.
	 */
	public static SpannableString setActionBarTitle(String actionbartitle,
			Context context) {
		SpannableString s = new SpannableString(actionbartitle);
		// SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of the span does not
		// take the custom typeface; only the characters present now are covered.
		s.setSpan(new TypefaceSpan(context, "logo_typeface.otf"), 0,
				s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	/**
	 * Builds the Retrofit service proxy and stores it in metroService. Callers of getMetroService
	 * rely on this having run at least once.
	 */
	public static void setupServiceAdapter() {

		HttpParams httpParams = new BasicHttpParams();
		// Only the connection-establishment timeout is set here, to 25000 ms. The socket read
		// timeout keeps the client's default.
		HttpConnectionParams.setConnectionTimeout(httpParams, 25000);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);

		// Retrofit is wired to the Apache HTTP client configured above. Requests go to
		// Constants.ENDPOINT with logging turned off, so request and response bodies are not
		// logged.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setClient(new ApacheClient(client))
				.setEndpoint(Constants.ENDPOINT)
				.setLogLevel(RestAdapter.LogLevel.NONE).build();
		// create returns an implementation of the MetrovarthaWebservice interface. Its method
		// calls are turned into HTTP requests against the endpoint.
		metroService = restAdapter.create(MetrovarthaWebservice.class);
	}

	/**
	 * @return the metroService
	 */
	public static MetrovarthaWebservice getMetroService() {
		// Returns null if setupServiceAdapter has not yet been called.
		return metroService;
	}

	/**
	 * Builds the address of the hosted comments plugin for one article.
	 */
	public static String facebookSocialCommentsURLGenerator(String href) {
		// href is concatenated exactly as given, with no encoding applied in this method. Any
		// encoding the value needs must already be present in the caller's string, or its own "&"
		// and "?" characters will split the query.
		String url = "https://www.facebook.com/plugins/comments.php"
				+ "?api_key="
				+ Constants.FACEBOOK_API_KEY
				+ "&channel_url=http%3A%2F%2Fstatic.ak.facebook.com%2Fconnect%2Fxd_arbiter%2FoDB-fAAStWy.js%3Fversion%3D41%23cb%3Df22d9d42a8%26domain%3Dnews.example%26origin%3Dhttp%253A%252F%252Fnews.example%252Ff2040384c8%26relation%3Dparent.parent"
				+ "&colorscheme=light&href=" + href
				+ "&locale=en_US&numposts=5&sdk=joey&skin=light&width=100%";

		return url;
	}

	/**
	 * Builds a share-dialog address with the app id and the post URL as the u parameter. postUrl
	 * is inserted without any encoding, the same way href is in the comments builder.
	 */
	public static String facebookSocialShareURLGenerator(String postUrl) {
		String url = "https://www.facebook.com/sharer/sharer.php"
				+ "?app_id="
				+ Constants.FACEBOOK_API_KEY
				+ "&sdk=joey&u=" + postUrl + "&display=popup&ref=plugin";
		return url;

	}

	/**
	 * Produces a resized thumbnail URL through the server-side timthumb.php script, using a larger
	 * width when Constants.TABLET_MODE is set.
	 */
	public static String imageThumbURLGenerator(String imageurl) {
		// Every "/en/" in the source becomes "/". Example: "a/en/b.jpg" turns into "a/b.jpg"; a
		// URL without that segment passes through unchanged. A null argument throws
		// NullPointerException here.
		String fixedUrl = imageurl.replace("/en/", "/");
		String url;
		// The flag is read on each call, so changing Constants.TABLET_MODE at runtime changes the
		// size of later URLs only.
		if (Constants.TABLET_MODE) {
			int height = 300;
			int width = 650;
			// Tablet example: a source "x.jpg" yields ENDPOINT +
			// ".../timthumb.php?src=x.jpg&h=300&w=650&zc=1". The source is appended without
			// encoding.
			url = Constants.ENDPOINT + "/wp-content/themes/newstheme/scripts/timthumb.php?src="
					+ fixedUrl
					+ "&h="
					+ height
					+ "&w="
					+ width
					+ "&zc=1";

		} else {
			int height = 300;
			int width = 400;
			// Phone size keeps the same height as tablet, 300, but narrows the width to 400.
			url = Constants.ENDPOINT + "/wp-content/themes/newstheme/scripts/timthumb.php?src="
					+ fixedUrl
					+ "&h="
					+ height
					+ "&w="
					+ width
					+ "&zc=1";

		}
		return url;

	}

	/**
	 * Full-size article image URL, built the same way as the thumbnail: 960x540 on tablets and
	 * 854x480 on phones.
	 */
	public static String imageURLGenerator(String imageUrl) {
		String fixedUrl = imageUrl.replace("/en/", "/");
		String url;
		if (Constants.TABLET_MODE) {
			int height = 540;
			int width = 960;
			url = Constants.ENDPOINT + "/wp-content/themes/newstheme/scripts/timthumb.php?src="
					+ fixedUrl
					+ "&h="
					+ height
					+ "&w="
					+ width
					+ "&zc=1";

		} else {
			int height = 480;
			int width = 854;
			url = Constants.ENDPOINT + "/wp-content/themes/newstheme/scripts/timthumb.php?src="
					+ fixedUrl
					+ "&h="
					+ height
					+ "&w="
					+ width
					+ "&zc=1";

		}
		return url;

	}

	/**
	 * Detail image for a gallery item, always square: 300x300 on tablets and 200x200 on phones.
	 */
	public static String galleryDetailImageURLGenerator(String imageUrl) {
		String fixedUrl = imageUrl.replace("/en/", "/");
		String url;

		if (Constants.TABLET_MODE) {

			int height = 300;
			int width = 300;
			url = Constants.ENDPOINT + "/wp-content/themes/newstheme/scripts/timthumb.php?src="
					+ fixedUrl
					+ "&h="
					+ height
					+ "&w="
					+ width
					+ "&zc=1";
		} else {

			int height = 200;
			int width = 200;
			url = Constants.ENDPOINT + "/wp-content/themes/newstheme/scripts/timthumb.php?src="
					+ fixedUrl
					+ "&h="
					+ height
					+ "&w="
					+ width
					+ "&zc=1";
		}
		return url;

	}

	/**
	 * Gallery image URL: a wide 850x300 strip on tablets, and the same 200x200 square as the
	 * detail view on phones.
	 */
	public static String galleryImageURLGenerator(String imageUrl) {

		String fixedUrl = imageUrl.replace("/en/", "/");
		String url;

		if (Constants.TABLET_MODE) {

			int height = 300;
			int width = 850;
			url = Constants.ENDPOINT + "/wp-content/themes/newstheme/scripts/timthumb.php?src="
					+ fixedUrl
					+ "&h="
					+ height
					+ "&w="
					+ width
					+ "&zc=1";
		} else {

			int height = 200;
			int width = 200;
			url = Constants.ENDPOINT + "/wp-content/themes/newstheme/scripts/timthumb.php?src="
					+ fixedUrl
					+ "&h="
					+ height
					+ "&w="
					+ width
					+ "&zc=1";
		}
		return url;

	}

	/**
	 * Ad-slot image URL. It ignores Constants.TABLET_MODE and always requests 800x200 after the
	 * same "/en/" removal.
	 */
	public static String galleryImageURLGeneratorAds(String imageUrl) {
		String fixedUrl = imageUrl.replace("/en/", "/");
		String url;

		int height = 200;
		int width = 800;
		url = Constants.ENDPOINT + "/wp-content/themes/newstheme/scripts/timthumb.php?src="
				+ fixedUrl + "&h=" + height + "&w=" + width + "&zc=1";

		return url;

	}

	/**
	 * 
	 * @param dateString
	 *            : yyyy-MM-dd'T'HH:mm:ssz
	 */
	@SuppressLint("SimpleDateFormat")
	public static String[] parseDate(String dateString) {

		// The array is created with two null slots first, so if parsing fails the caller gets a
		// two-element array of nulls rather than an exception.
		String[] month_date_year = new String[2];
		// The pattern expects a literal T between date and time, and a general time-zone suffix
		// read by the z letter. The formatter uses the default locale.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssz");
		Date date;
		try {
			// A ParseException from malformed input is caught below, and the stack trace is
			// printed.
			date = formatter.parse(dateString);
			System.out.println(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Formatting with "MMM dd/yyyy" yields a month abbreviation and day, then a slash and
			// the year. The month abbreviation follows the device's default locale.
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd/yyyy",
					Locale.getDefault());
			// Pattern.quote makes the slash a literal split delimiter. The output holds exactly
			// one slash, so the array has two entries: "MMM dd" first and the four-digit year
			// second.
			month_date_year = sdf.format(date).split(Pattern.quote("/"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return month_date_year;
	}

	/**
	 * Builds a tweet-intent URL. link is used twice, as the referer and as the url parameter; link
	 * and title are appended unencoded, so spaces or "&" in title would break the query.
	 */
	public static String twitterTweetURLGenerator(String link, String title) {
		String url = "https://twitter.com/intent/tweet?original_referer="
				+ link + "&text=" + title + "&tw_p=tweetbutton&url=" + link;

		return url;

	}

	/**
	 * Appends the id as the v parameter of the watch page. The id is not validated or encoded.
	 */
	public static String youTubeVideoURL(String id) {
		return "https://www.youtube.com/watch?v=" + id;

	}

	// Deletes a file, an empty directory, or the contents of a non-empty
	// directory
	private static void delete(File f) {
		// Each child of a directory is visited by recursion. A directory is removed only when it
		// is already empty at the moment it is visited, so one call on a tree empties it but
		// leaves the top non-empty directory in place.
		if (f.isDirectory()) {
			String[] strings = f.list();
			if (strings.length == 0) {
				System.out.println("Deleting Directory : " + f.getPath());
				f.delete();
			} else {
				int count = strings.length;
				for (int i = 0; i < count; i++) {
					String name = strings[i];
					System.out.println("File path : " + f.getPath()
							+ " and name :" + name);
					// Child paths are rebuilt by joining with "/" rather than by using
					// File(parent, name), which relies on the platform separator being a forward
					// slash, as it is on Android.
					String path = f.getPath() + "/" + name;
					File newFile = new File(path);
					System.out.println("Full Path :" + newFile.getPath());
					delete(newFile);
				}

			}

		} else {
			System.out.println("Deleting file : " + f.getPath());
			f.delete();
		}

	}

	/**
	 * Parses the HTML into a Spanned CharSequence whose tags become styling spans. The result can
	 * be given to a TextView directly, keeping formatting such as bold or links instead of showing
	 * raw tags.
	 */
	public static CharSequence convertHtmlToString(String html) {
		return Html.fromHtml(html);
	}

}
