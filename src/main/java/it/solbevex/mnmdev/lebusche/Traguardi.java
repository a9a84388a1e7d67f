/*
 * Shows the achievements screen as a two-page ViewPager whose FragmentPagerAdapter builds a fresh
 * Traguardi1 for position 0 and a Traguardi2 for position 1.
 */
package it.solbevex.mnmdev.lebusche;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Achievements screen: its pager shows the statistics (Traguardi1), then the achievement images
 * (Traguardi2).
 */
public class Traguardi extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traguardi_layout);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// getCount caps positions at 0 and 1, so every position other than 0 lands on
				// Traguardi2.
				if (position == 0)
					return new Traguardi1();
				return new Traguardi2();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}
}
