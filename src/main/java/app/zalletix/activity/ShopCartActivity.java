package app.zalletix.activity;

/**
 * A screen that the app only opens; what it shows is outside this project's part.
 */
public class ShopCartActivity extends RealBaseActivity {
}
