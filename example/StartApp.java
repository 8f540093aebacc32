import com.belneno.metrovartha.AppTestCase;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.domain.NewsItem;
import com.belneno.metrovartha.utilities.Utilities;
import org.junit.Test;

/**
 * The host's part of the README's start command (mvn -Pstart test): starts the stub news site on
 * 127.0.0.1, launches the manifest's launcher activity under Robolectric, follows it to the home
 * screen and prints what that screen shows.
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() {
		System.out.println("News site: " + server.baseUrl());
		startApp();
		System.out.println("Flash news: " + text(R.id.marqueeViewSingle1));
		System.out.println("Header story: " + text(R.id.top_news_title) + " (" + text(R.id.top_news_month_date)
				+ text(R.id.top_news_year) + ")");
		for (int i = 0; i < newsList().getAdapter().getCount(); i++) {
			Object row = newsList().getAdapter().getItem(i);
			if (row instanceof NewsItem)
				System.out.println("Row " + i + ": " + Utilities.convertHtmlToString(((NewsItem) row).getNews_title()));
		}
	}
}
