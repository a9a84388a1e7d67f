/*
 * Shows the rules as a three-page ViewPager: the adapter inflates the layout at pagine[position],
 * adds it to the pager and returns that view as the page's key, then removes it when the pager
 * drops the page.
 */
package it.solbevex.mnmdev.lebusche;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Instructions screen: its pager turns through the three pages of rules.
 */
public class Istruzioni extends Activity {

	private final int[] pagine = { R.layout.istruzioni1_layout,
			R.layout.istruzioni2_layout, R.layout.istruzioni3_layout };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.istruzioni_layout);

		ViewPager pager = (ViewPager) findViewById(R.id.pager1);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pagine.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflating with attachToRoot false and then calling addView attaches the page
				// exactly once; the returned view is what isViewFromObject compares by identity.
				View pagina = getLayoutInflater().inflate(pagine[position], container, false);
				container.addView(pagina);
				return pagina;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
