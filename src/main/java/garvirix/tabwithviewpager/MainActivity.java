package garvirix.tabwithviewpager;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import garvirix.tabwithviewpager.Fragment.CallsFragment;
import garvirix.tabwithviewpager.Fragment.Calls_2_Fragment;
import garvirix.tabwithviewpager.Fragment.ChatFragment;
import garvirix.tabwithviewpager.Fragment.StatusFragment;
import garvirix.tabwithviewpager.controller.newUserActivity;

/**
 * Launcher: four tabs over a ViewPager. The current page's fragment adds its menu to the action
 * bar, and the "new contact" item of those menus is handled here.
 */
public class MainActivity extends AppCompatActivity {

    private static final int[] TITLES = {
            R.string.tab_chat, R.string.tab_conversas, R.string.tab_status, R.string.tab_chamadas
    };

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new ChatFragment();
                    case 1:
                        return new CallsFragment();
                    case 2:
                        return new StatusFragment();
                    default:
                        return new Calls_2_Fragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            // Each page is built anew on notifyDataSetChanged.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * Back from another screen: the pages build their panels (such as the own status) in
     * onCreateView, so they are rebuilt with what that screen stored.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new_user) {
            startActivity(new Intent(this, newUserActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
