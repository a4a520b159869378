/*
 * Checks the goods, icon-grid and album adapters directly, outside any list, with a
 * RealBaseActivity as context that is rebuilt before each test with customer 1 signed in. Goods
 * come from JSON parsed by ModelParser, so each test states only the fields its rows need. Rows
 * are rendered with getView and read through text, which gives null for hidden views. Started
 * activities and dialogs are observed through Robolectric's shadows.
 */
package com.android.laidianyi.adapter;

import static app.zalletix.a15454.ShopRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15454.R;
import app.zalletix.a15454.ShopRun;
import app.zalletix.activity.RealBaseActivity;

import com.android.laidianyi.model.GoodsModel;
import com.android.laidianyi.model.ImageBucket;
import com.android.laidianyi.model.ImageItem;
import com.android.laidianyi.widget.ReimbursedDialog;
import com.u1city.module.common.ModelParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * The adapters' context, so activities they start are read from its shadow.
     */
    private RealBaseActivity activity;

    @Before
    public void open() throws Exception {
        ShopRun.signIn(1);
        activity = Robolectric.buildActivity(RealBaseActivity.class).setup().get();
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /**
     * Parses a JSON array of goods into models through ModelParser.
     */
    private static List<GoodsModel> goods(String json) {
        return new ModelParser<GoodsModel>().parseList(json, GoodsModel.class);
    }

    @Test
    public void goodsGridShowsVipSaleAndPromotionPrices() {
        // Item 1 has a member price below its price, item 2 an equal member price, and item 7 only
        // a promotion price and a sales count.
        GoodsAdapter adapter = new GoodsAdapter(activity, goods("[{localItemId:'1',title:'T',price:100,memberPrice:80},"
                + "{localItemId:'2',title:'T',price:100,memberPrice:100},{localItemId:'7',title:'T',promotionPrice:129,saleNum:5}]"));
        View lower = adapter.getView(0, null, null);
        // A member price of 80 under a price of 100 shows 80 as the price and 100 as the old
        // price, both with two decimals. With equal prices the old price is hidden.
        assertEquals("￥80.00", text(lower, R.id.item_goods_price_tv));
        assertEquals("￥100.00", text(lower, R.id.item_goods_old_price_tv));
        assertEquals(null, text(adapter.getView(1, null, null), R.id.item_goods_old_price_tv));
        assertEquals(null, text(adapter.getView(2, null, null), R.id.item_goods_sale_num_tv));
        // Goods type 1 switches rows to the promotion price and shows the sales count that was
        // hidden before.
        adapter.setGoodsType(1);
        View promotion = adapter.getView(2, null, null);
        assertEquals("￥129.00", text(promotion, R.id.item_goods_price_tv));
        assertEquals("销量5", text(promotion, R.id.item_goods_sale_num_tv));
    }

    @Test
    public void brandGoodsCutLongTitlesAndOpenWithTheBrandStore() {
        // In this mode the tap carries the store id given here, 4, not the goods' own storeId 2,
        // and the old price stays hidden although 80 is below 100.
        GoodsAdapter adapter = new GoodsAdapter(activity, true, 4);
        adapter.setData(goods("[{localItemId:'9',title:'一二三四五六七八九十甲乙丙',price:100,memberPrice:80,storeId:2}]"));
        View row = adapter.getView(0, null, null);
        // The 13-character title is cut to its first 11 characters followed by three dots.
        assertEquals("一二三四五六七八九十甲...", text(row, R.id.item_goods_title_tv));
        assertEquals(null, text(row, R.id.item_goods_old_price_tv));
        row.findViewById(R.id.item_goods_rl).performClick();
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("storeId", 0));
    }

    @Test
    public void unlikingInTheFavouritesRemovesTheRow() throws Exception {
        GoodsAdapter adapter = new GoodsAdapter(activity, goods("[{localItemId:'2',title:'休闲牛仔裤',likeNum:5}]"));
        adapter.setIsFavorList(true);
        // In the favourites list an unlike removes the row, so the count falls from 1 to 0.
        adapter.getView(0, null, null).findViewById(R.id.item_goods_like_tv).performClick();
        await(() -> adapter.getCount() == 0);
    }

    @Test
    public void iconGridShowsThreePicturesAndATapShowsOneLarge() {
        IconGridAdapter adapter = new IconGridAdapter(activity, new String[]{"a", "b", "c", "d"});
        // Four pictures give three cells, so the grid shows at most three.
        assertEquals(3, adapter.getCount());
        adapter.getView(1, null, null).findViewById(R.id.item_grida_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReimbursedDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static ImageBucket bucket(File folder, String name, int size) throws Exception {
        File picture = new File(folder, name + ".png");
        // Writes a black size-by-size PNG into the folder and wraps it as the bucket's only image.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", picture);
        ImageItem item = new ModelParser<ImageItem>().parse("{imagePath:'" + picture + "'}", ImageItem.class);
        ImageBucket bucket = new ImageBucket();
        bucket.bucketName = name;
        bucket.count = 1;
        bucket.imageList = Arrays.asList(item);
        return bucket;
    }

    @Test
    public void albumsShowNameCountAndCoverOnTheirOwnRow() throws Exception {
        File folder = java.nio.file.Files.createTempDirectory("albums").toFile();
        ImageBucketAdapter adapter = new ImageBucketAdapter(activity,
                Arrays.asList(bucket(folder, "相机", 40), bucket(folder, "截图", 80)));
        View row = adapter.getView(0, null, null);
        assertEquals("相机", text(row, R.id.id_dir_item_name));
        // Passing the first row back as convertView checks that a reused row is fully rebound to
        // the second bucket.
        adapter.getView(1, row, null);
        assertEquals("截图", text(row, R.id.id_dir_item_name));
        assertEquals("1", text(row, R.id.id_dir_item_count));
        ImageView cover = (ImageView) row.findViewById(R.id.id_dir_item_image);
        // The cover loads asynchronously. The sleep and idle let any load still pending post its
        // result, so the width read is the final one: 20 for the 80-pixel picture.
        await(() -> cover.getDrawable() != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
    }
}
