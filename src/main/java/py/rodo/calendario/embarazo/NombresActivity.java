/*
 * Shows a swipeable pager with one names page for each character of LETRAS, 26 in all. The adapter
 * derives each page's title from its position and builds the page from that same title, so a page
 * always lists the letter shown for it.
 */
package py.rodo.calendario.embarazo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Baby names by first letter: one NombresFragment a letter, A to Z, swiping between them.
 */
public class NombresActivity extends AppCompatActivity {
    private static final String LETRAS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nombres);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a page only when the fragment manager holds none
                // for that position, so a page is built once and then reused.
                return NombresFragment.newInstance(getPageTitle(position).toString());
            }

            @Override
            public int getCount() {
                return LETRAS.length();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Takes one character: position 0 gives "A", 12 gives "M" and 25 gives "Z", for
                // positions 0 to getCount() - 1.
                return LETRAS.substring(position, position + 1);
            }
        });
    }
}
