/*
 * Lets the user pick one of three text sizes (normal, medium, large) with three checkboxes and
 * previews the choice on a Malayalam and an English sample line. The chosen size is kept as a
 * float in the app's private SharedPreferences file, named after the package, under
 * Constants.FONT_SIZE_KEY. onCreateView reads that value to size the previews and tick the
 * matching box, and the checkbox listeners write it back. Constants.TABLET_MODE only selects which
 * layout is inflated; both branches then run the same steps on the same view IDs.
 * Constants.SUPPORT_UNICODE decides which typefaces the previews get.
 */
package com.belneno.metrovartha.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.belneno.metrovartha.R;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.utilities.Utilities;

/**
 * The tablet and phone branches of onCreateView are separate copies that share no helper, so any
 * change to the sizing or ticking logic has to be made in both.
 */
public class FontChooser extends Fragment {
	/**
	 * Set on every onCreateView and read later by the anonymous checkbox listeners, which use it
	 * to find the other two boxes and the preview lines; it refers to the most recently inflated
	 * layout.
	 */
	View rootView;

	/**
	 * Called only because onCreateView calls setHasOptionsMenu(true).
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing after the super call removes every item already in the menu, so no options
		// items show while this fragment is in the menu.
		menu.clear();
	}

	/**
	 * The lint suppression covers inflating with a null parent below; the XML root's layout
	 * parameters are then not resolved against the container, and the view is attached only when
	 * the framework adds the returned view.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run here, or onCreateOptionsMenu is never called and the menu items already present
		// stay visible.
		setHasOptionsMenu(true);
		// Both layouts must define the same IDs: the two preview TextViews and normal_checkBox1,
		// medium_checkBox2 and large_checkBox3. A missing ID makes findViewById return null and
		// the chained call throw.
		if (Constants.TABLET_MODE) {

			// Tablet layout; everything below in this branch works only on views inside it.
			rootView = inflater.inflate(R.layout.fragment_font_chooser, null);
			// In Unicode mode both previews keep the text set in the layout and share one asset
			// typeface. Otherwise only the Malayalam preview changes font and text, and the
			// English preview still gets the Unicode typeface. Each createFromAsset call loads a
			// new Typeface from the assets.
			if (Constants.SUPPORT_UNICODE) {
				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setTypeface(Typeface.createFromAsset(getActivity()
								.getAssets(), "fonts/AnjaliOldLipi.ttf"),
								Typeface.NORMAL);

				((TextView) rootView
						.findViewById(R.id.font_size_english_preview_text))
						.setTypeface(Typeface.createFromAsset(getActivity()
								.getAssets(), "fonts/AnjaliOldLipi.ttf"),
								Typeface.NORMAL);
			} else {
				// Legacy non-Unicode font needs the preview text converted to its ASCII encoding
				String txt = "ന്യൂസ്ഡെസ്ക് - എറ്റവും പുതിയ മെട്രോ വാർത്ത ഇപ്പോൾ നിങ്ങളുടെ മൊബൈലിലും.";
				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setTypeface(Typeface.createFromAsset(getActivity()
								.getAssets(), "fonts/MLKR0NTT.TTF"),
								Typeface.NORMAL);
				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setText(Utilities.convertUnicodeToASCII(txt));

				((TextView) rootView
						.findViewById(R.id.font_size_english_preview_text))
						.setTypeface(Typeface.createFromAsset(getActivity()
								.getAssets(), "fonts/AnjaliOldLipi.ttf"),
								Typeface.NORMAL);
			}

			((TextView) rootView
					.findViewById(R.id.font_size_malayalam_preview_text))
					.setTextSize(getActivity()
							.getSharedPreferences(
									getActivity().getApplicationContext()
											.getPackageName(),
									Context.MODE_PRIVATE).getFloat(
									Constants.FONT_SIZE_KEY,
									Constants.SIZE_NORMAL_FONT));

			((TextView) rootView
					.findViewById(R.id.font_size_english_preview_text))
					.setTextSize(getActivity()
							.getSharedPreferences(
									getActivity().getApplicationContext()
											.getPackageName(),
									Context.MODE_PRIVATE).getFloat(
									Constants.FONT_SIZE_KEY,
									Constants.SIZE_NORMAL_FONT));

			// The previews were already sized from the stored value; this chain picks the box to
			// tick and sets the size again. The test is exact float equality, which works because
			// the listeners here store only the three constants themselves. A missing key reads as
			// SIZE_NORMAL_FONT, so the normal box is ticked. A stored value equal to none of the
			// three ticks no box, while the previews keep that size. Example: with
			// SIZE_MEDIUM_FONT stored, the first test fails, the second matches, medium_checkBox2
			// is ticked and both previews get the medium size.
			if (getActivity()
					.getSharedPreferences(
							getActivity().getApplicationContext()
									.getPackageName(), Context.MODE_PRIVATE)
					.getFloat(Constants.FONT_SIZE_KEY,
							Constants.SIZE_NORMAL_FONT) == Constants.SIZE_NORMAL_FONT) {
				((CheckBox) rootView.findViewById(R.id.normal_checkBox1))
						.setChecked(true);
				((CheckBox) rootView.findViewById(R.id.large_checkBox3))
						.setChecked(false);
				((CheckBox) rootView.findViewById(R.id.medium_checkBox2))
						.setChecked(false);

				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setTextSize(Constants.SIZE_NORMAL_FONT);
				((TextView) rootView
						.findViewById(R.id.font_size_english_preview_text))
						.setTextSize(Constants.SIZE_NORMAL_FONT);
			} else if (getActivity()
					.getSharedPreferences(
							getActivity().getApplicationContext()
									.getPackageName(), Context.MODE_PRIVATE)
					.getFloat(Constants.FONT_SIZE_KEY,
							Constants.SIZE_NORMAL_FONT) == Constants.SIZE_MEDIUM_FONT) {
				((CheckBox) rootView.findViewById(R.id.normal_checkBox1))
						.setChecked(false);
				((CheckBox) rootView.findViewById(R.id.large_checkBox3))
						.setChecked(false);
				((CheckBox) rootView.findViewById(R.id.medium_checkBox2))
						.setChecked(true);

				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setTextSize(Constants.SIZE_MEDIUM_FONT);
				((TextView) rootView
						.findViewById(R.id.font_size_english_preview_text))
						.setTextSize(Constants.SIZE_MEDIUM_FONT);
			} else if (getActivity()
					.getSharedPreferences(
							getActivity().getApplicationContext()
									.getPackageName(), Context.MODE_PRIVATE)
					.getFloat(Constants.FONT_SIZE_KEY,
							Constants.SIZE_NORMAL_FONT) == Constants.SIZE_LARGE_FONT) {
				((CheckBox) rootView.findViewById(R.id.normal_checkBox1))
						.setChecked(false);
				((CheckBox) rootView.findViewById(R.id.large_checkBox3))
						.setChecked(true);
				((CheckBox) rootView.findViewById(R.id.medium_checkBox2))
						.setChecked(false);

				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setTextSize(Constants.SIZE_LARGE_FONT);
				((TextView) rootView
						.findViewById(R.id.font_size_english_preview_text))
						.setTextSize(Constants.SIZE_LARGE_FONT);

			}

			((CheckBox) rootView.findViewById(R.id.normal_checkBox1))
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						// The initial setChecked calls above run before this listener is attached,
						// so building the screen never triggers a write to the preferences.
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Only a newly ticked box acts. Unticking, including the
							// setChecked(false) calls made by the other two listeners, returns at
							// once, so those calls cannot bounce back. Tapping the ticked box
							// clears it, leaving no box ticked while the stored size and the
							// previews stay unchanged.
							if (isChecked) {
								((CheckBox) rootView
										.findViewById(R.id.large_checkBox3))
										.setChecked(false);
								((CheckBox) rootView
										.findViewById(R.id.medium_checkBox2))
										.setChecked(false);

								// commit writes synchronously before the previews change; its
								// boolean result is ignored, so the previews resize even if the
								// write fails.
								getActivity()
										.getSharedPreferences(
												getActivity()
														.getApplicationContext()
														.getPackageName(),
												Context.MODE_PRIVATE)
										.edit()
										.putFloat(Constants.FONT_SIZE_KEY,
												Constants.SIZE_NORMAL_FONT)
										.commit();

								((TextView) rootView
										.findViewById(R.id.font_size_malayalam_preview_text))
										.setTextSize(Constants.SIZE_NORMAL_FONT);
								((TextView) rootView
										.findViewById(R.id.font_size_english_preview_text))
										.setTextSize(Constants.SIZE_NORMAL_FONT);
							}
						}
					});
			((CheckBox) rootView.findViewById(R.id.large_checkBox3))
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						// Example: ticking large while medium is ticked clears normal and medium
						// (medium's listener sees false and returns), writes SIZE_LARGE_FONT and
						// enlarges both previews; the next onCreateView reads it back and ticks
						// large_checkBox3.
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Same guard as the normal box: unticking large does nothing.
							if (isChecked) {
								((CheckBox) rootView
										.findViewById(R.id.normal_checkBox1))
										.setChecked(false);
								((CheckBox) rootView
										.findViewById(R.id.medium_checkBox2))
										.setChecked(false);
								// Stores the exact large constant, which the third equality test
								// in onCreateView matches on the next visit.
								getActivity()
										.getSharedPreferences(
												getActivity()
														.getApplicationContext()
														.getPackageName(),
												Context.MODE_PRIVATE)
										.edit()
										.putFloat(Constants.FONT_SIZE_KEY,
												Constants.SIZE_LARGE_FONT)
										.commit();

								((TextView) rootView
										.findViewById(R.id.font_size_malayalam_preview_text))
										.setTextSize(Constants.SIZE_LARGE_FONT);
								((TextView) rootView
										.findViewById(R.id.font_size_english_preview_text))
										.setTextSize(Constants.SIZE_LARGE_FONT);

							}
						}
					});
			((CheckBox) rootView.findViewById(R.id.medium_checkBox2))
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						// Works like the other two listeners in the same order: clear the other
						// boxes, store the size, then resize the previews.
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Ignoring the unticked case keeps the cross-clearing from cascading
							// between the three listeners.
							if (isChecked) {
								((CheckBox) rootView
										.findViewById(R.id.normal_checkBox1))
										.setChecked(false);
								((CheckBox) rootView
										.findViewById(R.id.large_checkBox3))
										.setChecked(false);
								// Stores the exact medium constant, matched by the second equality
								// test when the screen is built again.
								getActivity()
										.getSharedPreferences(
												getActivity()
														.getApplicationContext()
														.getPackageName(),
												Context.MODE_PRIVATE)
										.edit()
										.putFloat(Constants.FONT_SIZE_KEY,
												Constants.SIZE_MEDIUM_FONT)
										.commit();

								((TextView) rootView
										.findViewById(R.id.font_size_malayalam_preview_text))
										.setTextSize(Constants.SIZE_MEDIUM_FONT);
								((TextView) rootView
										.findViewById(R.id.font_size_english_preview_text))
										.setTextSize(Constants.SIZE_MEDIUM_FONT);

							}
						}
					});


		} 
		else 
		{
			// Phone layout; from here the steps repeat the tablet branch one for one, so the same
			// view IDs must exist in this layout too.
			rootView = inflater.inflate(R.layout.fragment_layout_chooser, null);
			// Same typeface choice as the tablet branch: only the Malayalam preview changes font
			// and text when Unicode is not supported.
			if (Constants.SUPPORT_UNICODE) {
				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setTypeface(Typeface.createFromAsset(getActivity()
								.getAssets(), "fonts/AnjaliOldLipi.ttf"),
								Typeface.NORMAL);

				((TextView) rootView
						.findViewById(R.id.font_size_english_preview_text))
						.setTypeface(Typeface.createFromAsset(getActivity()
								.getAssets(), "fonts/AnjaliOldLipi.ttf"),
								Typeface.NORMAL);
			} else {
				// Legacy non-Unicode font needs the preview text converted to its ASCII encoding
				String txt = "ന്യൂസ്ഡെസ്ക് - എറ്റവും പുതിയ മെട്രോ വാർത്ത ഇപ്പോൾ നിങ്ങളുടെ മൊബൈലിലും.";
				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setTypeface(Typeface.createFromAsset(getActivity()
								.getAssets(), "fonts/MLKR0NTT.TTF"),
								Typeface.NORMAL);
				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setText(Utilities.convertUnicodeToASCII(txt));

				((TextView) rootView
						.findViewById(R.id.font_size_english_preview_text))
						.setTypeface(Typeface.createFromAsset(getActivity()
								.getAssets(), "fonts/AnjaliOldLipi.ttf"),
								Typeface.NORMAL);
			}

			((TextView) rootView
					.findViewById(R.id.font_size_malayalam_preview_text))
					.setTextSize(getActivity()
							.getSharedPreferences(
									getActivity().getApplicationContext()
											.getPackageName(),
									Context.MODE_PRIVATE).getFloat(
									Constants.FONT_SIZE_KEY,
									Constants.SIZE_NORMAL_FONT));

			((TextView) rootView
					.findViewById(R.id.font_size_english_preview_text))
					.setTextSize(getActivity()
							.getSharedPreferences(
									getActivity().getApplicationContext()
											.getPackageName(),
									Context.MODE_PRIVATE).getFloat(
									Constants.FONT_SIZE_KEY,
									Constants.SIZE_NORMAL_FONT));

			// Same tick selection as the tablet branch; a stored value equal to none of the three
			// constants ticks no box but leaves the earlier stored-size preview in place.
			if (getActivity()
					.getSharedPreferences(
							getActivity().getApplicationContext()
									.getPackageName(), Context.MODE_PRIVATE)
					.getFloat(Constants.FONT_SIZE_KEY,
							Constants.SIZE_NORMAL_FONT) == Constants.SIZE_NORMAL_FONT) {
				((CheckBox) rootView.findViewById(R.id.normal_checkBox1))
						.setChecked(true);
				((CheckBox) rootView.findViewById(R.id.large_checkBox3))
						.setChecked(false);
				((CheckBox) rootView.findViewById(R.id.medium_checkBox2))
						.setChecked(false);

				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setTextSize(Constants.SIZE_NORMAL_FONT);
				((TextView) rootView
						.findViewById(R.id.font_size_english_preview_text))
						.setTextSize(Constants.SIZE_NORMAL_FONT);
			} else if (getActivity()
					.getSharedPreferences(
							getActivity().getApplicationContext()
									.getPackageName(), Context.MODE_PRIVATE)
					.getFloat(Constants.FONT_SIZE_KEY,
							Constants.SIZE_NORMAL_FONT) == Constants.SIZE_MEDIUM_FONT) {
				((CheckBox) rootView.findViewById(R.id.normal_checkBox1))
						.setChecked(false);
				((CheckBox) rootView.findViewById(R.id.large_checkBox3))
						.setChecked(false);
				((CheckBox) rootView.findViewById(R.id.medium_checkBox2))
						.setChecked(true);

				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setTextSize(Constants.SIZE_MEDIUM_FONT);
				((TextView) rootView
						.findViewById(R.id.font_size_english_preview_text))
						.setTextSize(Constants.SIZE_MEDIUM_FONT);
			} else if (getActivity()
					.getSharedPreferences(
							getActivity().getApplicationContext()
									.getPackageName(), Context.MODE_PRIVATE)
					.getFloat(Constants.FONT_SIZE_KEY,
							Constants.SIZE_NORMAL_FONT) == Constants.SIZE_LARGE_FONT) {
				((CheckBox) rootView.findViewById(R.id.normal_checkBox1))
						.setChecked(false);
				((CheckBox) rootView.findViewById(R.id.large_checkBox3))
						.setChecked(true);
				((CheckBox) rootView.findViewById(R.id.medium_checkBox2))
						.setChecked(false);

				((TextView) rootView
						.findViewById(R.id.font_size_malayalam_preview_text))
						.setTextSize(Constants.SIZE_LARGE_FONT);
				((TextView) rootView
						.findViewById(R.id.font_size_english_preview_text))
						.setTextSize(Constants.SIZE_LARGE_FONT);

			}

			((CheckBox) rootView.findViewById(R.id.normal_checkBox1))
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						// Attached after the initial ticks, so setting up the phone screen writes
						// nothing to the preferences.
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Unticks are ignored, so clearing this box by tapping it leaves no
							// box ticked and the stored size as it was.
							if (isChecked) {
								((CheckBox) rootView
										.findViewById(R.id.large_checkBox3))
										.setChecked(false);
								((CheckBox) rootView
										.findViewById(R.id.medium_checkBox2))
										.setChecked(false);

								// Synchronous commit of the normal size; the result is not checked
								// before the previews are resized.
								getActivity()
										.getSharedPreferences(
												getActivity()
														.getApplicationContext()
														.getPackageName(),
												Context.MODE_PRIVATE)
										.edit()
										.putFloat(Constants.FONT_SIZE_KEY,
												Constants.SIZE_NORMAL_FONT)
										.commit();

								((TextView) rootView
										.findViewById(R.id.font_size_malayalam_preview_text))
										.setTextSize(Constants.SIZE_NORMAL_FONT);
								((TextView) rootView
										.findViewById(R.id.font_size_english_preview_text))
										.setTextSize(Constants.SIZE_NORMAL_FONT);
							}
						}
					});
			((CheckBox) rootView.findViewById(R.id.large_checkBox3))
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						// Large listener of the phone layout: clears the normal and medium boxes,
						// stores SIZE_LARGE_FONT, then enlarges both previews.
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The false case is skipped, which stops the setChecked(false) calls
							// from the other listeners from writing anything.
							if (isChecked) {
								((CheckBox) rootView
										.findViewById(R.id.normal_checkBox1))
										.setChecked(false);
								((CheckBox) rootView
										.findViewById(R.id.medium_checkBox2))
										.setChecked(false);
								// The stored large constant is what onCreateView later compares
								// against to tick large_checkBox3.
								getActivity()
										.getSharedPreferences(
												getActivity()
														.getApplicationContext()
														.getPackageName(),
												Context.MODE_PRIVATE)
										.edit()
										.putFloat(Constants.FONT_SIZE_KEY,
												Constants.SIZE_LARGE_FONT)
										.commit();

								((TextView) rootView
										.findViewById(R.id.font_size_malayalam_preview_text))
										.setTextSize(Constants.SIZE_LARGE_FONT);
								((TextView) rootView
										.findViewById(R.id.font_size_english_preview_text))
										.setTextSize(Constants.SIZE_LARGE_FONT);

							}
						}
					});
			((CheckBox) rootView.findViewById(R.id.medium_checkBox2))
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						// Medium listener of the phone layout, mirroring the tablet one step for
						// step.
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Only a tick acts; the other listeners' unticking calls return here
							// without effect.
							if (isChecked) {
								((CheckBox) rootView
										.findViewById(R.id.normal_checkBox1))
										.setChecked(false);
								((CheckBox) rootView
										.findViewById(R.id.large_checkBox3))
										.setChecked(false);
								// Stores the medium constant before the previews are resized, so a
								// later onCreateView shows the same choice.
								getActivity()
										.getSharedPreferences(
												getActivity()
														.getApplicationContext()
														.getPackageName(),
												Context.MODE_PRIVATE)
										.edit()
										.putFloat(Constants.FONT_SIZE_KEY,
												Constants.SIZE_MEDIUM_FONT)
										.commit();

								((TextView) rootView
										.findViewById(R.id.font_size_malayalam_preview_text))
										.setTextSize(Constants.SIZE_MEDIUM_FONT);
								((TextView) rootView
										.findViewById(R.id.font_size_english_preview_text))
										.setTextSize(Constants.SIZE_MEDIUM_FONT);

							}
						}
					});

		
		}
		// Returned view is the field's current value, which the listeners keep using for their
		// lookups after this method ends.
		return rootView;
	}
}
