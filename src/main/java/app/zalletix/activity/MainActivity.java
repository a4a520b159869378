/*
 * Loads the signed-in customer into Session, then shows MainFragment as the whole content on first
 * creation.
 */
package app.zalletix.activity;

import android.os.Bundle;

import com.android.laidianyi.common.Session;
import com.android.laidianyi.fragment.MainFragment;

/**
 * The start screen. Its first tab, the home page, is MainFragment.
 */
public class MainActivity extends RealBaseActivity {
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Session.reload(this);
        // After recreation the fragment manager restores MainFragment by itself, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commit();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
