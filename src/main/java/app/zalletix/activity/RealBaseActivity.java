package app.zalletix.activity;

import com.u1city.module.base.BaseActivity;

/**
 * The app's own screens build on this.
 */
public class RealBaseActivity extends BaseActivity {
}
