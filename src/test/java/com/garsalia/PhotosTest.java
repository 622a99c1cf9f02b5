package com.garsalia;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.ChoicePhotoActivity;
import com.garsalia.frame.ChoicePhotoAlbumActivity;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.filechoose.ChooseConfig;
import com.garsalia.ytx.v3.PhotoActivity;
import com.garsalia.ytx.v3.SendFaxActivity;
import com.garsalia.ytx.v3.image.BitmapUtil2;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.v4.CutImageActivity;
import com.garsalia.ytx.v5.fragment.PhotoFragment;
import com.garsalia.ytx.v5.photo.V5_ChoicePhotoActivity;
import com.garsalia.ytx.v5.photo.V5_ChoosePhotoActivity;
import com.garsalia.ytx.v5.photo.V5_PhotoActivity;
import com.garsalia.messaging.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static com.garsalia.testing.AppTestSupport.nextActivity;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo jobs: pick from the device's albums, view and delete, crop. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

	/** A content provider that lists the rows a test gives it, for one address of its authority. */
	public abstract static class ListedRows extends ContentProvider {
		abstract List<Object[]> rows(Uri uri);

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			for (Object[] row : rows(uri)) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The device's media store, holding the pictures that a test puts there. */
	public static final class DeviceImages extends ListedRows {
		static final List<Object[]> rows = new ArrayList<Object[]>();

		/** Writes a PNG of the given size into the folder and lists it in the media store. */
		public static String add(String folder, String name, int width, int height) throws Exception {
			File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
			dir.mkdirs();
			File file = new File(dir, name);
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
			rows.add(new Object[] { rows.size() + 1, folder.hashCode(), null, file.getPath(), name, name,
					file.length(), folder });
			return file.getPath();
		}

		@Override
		List<Object[]> rows(Uri uri) {
			return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? rows : new ArrayList<Object[]>();
		}

		@Override
		public boolean onCreate() {
			rows.clear();
			return true;
		}
	}

	@Before
	public void emptyDevice() {
		Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
	}

	/** The photo pickers keep their picks for the fax and memo screens in static lists: none is left for the next test. */
	@After
	public void forgetPicks() {
		BitmapUtil2.pathList.clear();
		BitmapUtil2.cache.clear();
		SendFaxActivity.files.clear();
	}

	/** Waits for the grid's adapter and its first layout; returns its cell at position. */
	static View cell(final Activity screen, int gridId, int position) throws Exception {
		final AdapterView<?> grid = (AdapterView<?>) screen.findViewById(gridId);
		waitUntil(() -> grid.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	/** On a viewer opened at the second of two photos: deletes that one and confirms. */
	static void deleteTheSecondOfTwo(Activity viewer) throws Exception {
		final ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		viewer.findViewById(R.id.photo_bt_del).performClick();
		assertEquals(1, pager.getAdapter().getCount());
		viewer.findViewById(R.id.photo_bt_enter).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void pickTwoPhotosFromAnAlbumAndGetThemBack() throws Exception {
		String first = DeviceImages.add("Camera", "a.png", 40, 30);
		String second = DeviceImages.add("Camera", "b.png", 40, 30);
		DeviceImages.add("Camera", "c.png", 40, 30);
		DeviceImages.add("Screenshots", "d.png", 40, 30);
		// as the chat screen opens it
		Intent open = new Intent().putExtra("max_choose", 2);
		ChoicePhotoAlbumActivity albums = Robolectric
				.buildActivity(ChoicePhotoAlbumActivity.class, open).setup().get();

		cell(albums, R.id.gv_album, 0);
		int camera = ChoicePhotoAlbumActivity.albums.get(0).name.equals("Camera") ? 0 : 1;
		View album = cell(albums, R.id.gv_album, camera);
		assertEquals("相机", text(album, R.id.name));
		assertEquals("3", text(album, R.id.filenum));
		assertEquals("屏幕截图", text(cell(albums, R.id.gv_album, 1 - camera), R.id.name));

		AdapterView<?> grid = (AdapterView<?>) albums.findViewById(R.id.gv_album);
		grid.performItemClick(album, camera, camera);
		ChoicePhotoActivity photos = nextActivity(ChoicePhotoActivity.class);
		cell(photos, R.id.gv_photo, 0).findViewById(R.id.image).performClick();
		cell(photos, R.id.gv_photo, 1).findViewById(R.id.image).performClick();
		assertTrue(cell(photos, R.id.gv_photo, 1).findViewById(R.id.isselected).isSelected());
		TextView commit = (TextView) photos.findViewById(R.id.btn_commit2);
		assertEquals("完成(2)", commit.getText().toString());

		commit.performClick();
		assertTrue(photos.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
		shadowOf(albums).receiveResult(photos.getIntent(), Activity.RESULT_OK, null);
		assertTrue(albums.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
		assertEquals(Arrays.asList(first, second), new ArrayList<String>(ChooseConfig.selectedFiles.keySet()));
	}

	@Test
	public void choosingPastTheLimitIsRefused() throws Exception {
		String first = DeviceImages.add("Camera", "a.png", 40, 30);
		String second = DeviceImages.add("Camera", "b.png", 40, 30);
		// as a work form's photo strip opens it with one place left
		Intent open = new Intent().putExtra("max_choose", 1);
		V5_ChoosePhotoActivity albums = Robolectric.buildActivity(V5_ChoosePhotoActivity.class, open).setup().get();
		AdapterView<?> grid = (AdapterView<?>) albums.findViewById(R.id.gv_album);
		grid.performItemClick(cell(albums, R.id.gv_album, 0), 0, 0);
		V5_ChoicePhotoActivity photos = nextActivity(V5_ChoicePhotoActivity.class);

		cell(photos, R.id.gv_photo, 1).findViewById(R.id.image).performClick();
		cell(photos, R.id.gv_photo, 0).findViewById(R.id.image).performClick();
		assertEquals("此次最多支持选择1个图片.", ShadowToast.getTextOfLatestToast());
		assertFalse(cell(photos, R.id.gv_photo, 0).findViewById(R.id.isselected).isSelected());
		assertEquals(Arrays.asList(second), new ArrayList<String>(ChooseConfig.selectedFiles.keySet()));
		assertEquals("完成(1)", text(photos.getWindow().getDecorView(), R.id.btn_commit2));

		// at the limit a chosen photo can still be let go, which makes room for another
		cell(photos, R.id.gv_photo, 1).findViewById(R.id.image).performClick();
		cell(photos, R.id.gv_photo, 0).findViewById(R.id.image).performClick();
		assertEquals(Arrays.asList(first), new ArrayList<String>(ChooseConfig.selectedFiles.keySet()));
	}

	@Test
	public void pickPhotosIntoAFormThenViewThemAndDeleteOne() throws Exception {
		String first = DeviceImages.add("Camera", "a.png", 40, 30);
		String second = DeviceImages.add("Camera", "b.png", 40, 30);
		JYApplication.selectedItems.clear();
		// the photo strip of a work form
		JYActivity form = Robolectric.buildActivity(JYActivity.class).setup().get();
		PhotoFragment strip = new PhotoFragment();
		form.getSupportFragmentManager().beginTransaction().add(android.R.id.content, strip).commit();
		form.getSupportFragmentManager().executePendingTransactions();

		strip.pickPhoto();
		V5_ChoosePhotoActivity albums = nextActivity(V5_ChoosePhotoActivity.class);
		assertEquals(3, ChooseConfig.maxCount);
		AdapterView<?> albumGrid = (AdapterView<?>) albums.findViewById(R.id.gv_album);
		albumGrid.performItemClick(cell(albums, R.id.gv_album, 0), 0, 0);
		V5_ChoicePhotoActivity photos = nextActivity(V5_ChoicePhotoActivity.class);
		cell(photos, R.id.gv_photo, 0).findViewById(R.id.image).performClick();
		cell(photos, R.id.gv_photo, 1).findViewById(R.id.image).performClick();
		photos.findViewById(R.id.btn_commit2).performClick();
		shadowOf(albums).receiveResult(photos.getIntent(), Activity.RESULT_OK, null);
		shadowOf(form).receiveResult(albums.getIntent(), Activity.RESULT_OK, null);

		final AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.gv_photos);
		waitUntil(() -> JYApplication.selectedItems.size() == 2 && grid.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, grid.getVisibility());
		grid.performItemClick(cell(form, R.id.gv_photos, 1), 1, 1);
		V5_PhotoActivity viewer = nextActivity(V5_PhotoActivity.class);
		deleteTheSecondOfTwo(viewer);
		shadowOf(form).receiveResult(viewer.getIntent(), Activity.RESULT_OK, null);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(first, JYApplication.selectedItems.get(0).getPath());
	}

	@Test
	public void pickPhotosFromAnAlbumForTheFaxUpToItsNine() throws Exception {
		String first = DeviceImages.add("Camera", "a.png", 40, 30);
		String second = DeviceImages.add("Camera", "b.png", 40, 30);
		DeviceImages.add("Camera", "c.png", 40, 30);
		ActivityController<SendFaxActivity> controller = Robolectric.buildActivity(SendFaxActivity.class).setup();
		SendFaxActivity fax = controller.get();
		SendFaxActivity.files.clear();
		for (int i = 0; i < 7; i++) {
			SendFaxActivity.files.add(new FileItem(new File(first)));
		}
		fax.findViewById(R.id.btn_addPhotos).performClick();
		com.garsalia.ytx.v3.ChoicePhotoAlbumActivity albums = nextActivity(com.garsalia.ytx.v3.ChoicePhotoAlbumActivity.class);
		View album = cell(albums, R.id.gv_album, 0);
		assertEquals("Camera", text(album, R.id.name));
		assertEquals("3", text(album, R.id.count));
		((AdapterView<?>) albums.findViewById(R.id.gv_album)).performItemClick(album, 0, 0);
		com.garsalia.ytx.v3.ChoicePhotoActivity photos = nextActivity(com.garsalia.ytx.v3.ChoicePhotoActivity.class);
		cell(photos, R.id.gv_photo, 0).findViewById(R.id.image).performClick();
		cell(photos, R.id.gv_photo, 1).findViewById(R.id.image).performClick();
		// two places were left
		cell(photos, R.id.gv_photo, 2).findViewById(R.id.image).performClick();
		assertEquals("传真最多支持选择9个文件.", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(2)", text(photos.getWindow().getDecorView(), R.id.btn_commit2));

		photos.findViewById(R.id.btn_commit2).performClick();
		assertTrue(photos.isFinishing());
		assertEquals(SendFaxActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
		controller.newIntent(new Intent(fax, SendFaxActivity.class));
		assertEquals(9, ((ListView) fax.findViewById(R.id.lv_files)).getAdapter().getCount());
		assertEquals(Arrays.asList(first, second), Arrays.asList(SendFaxActivity.files.get(7).getPath(), SendFaxActivity.files.get(8).getPath()));
	}

	@Test
	public void viewTheFaxPicturesAndDeleteOne() throws Exception {
		String first = DeviceImages.add("Camera", "a.png", 40, 30);
		String second = DeviceImages.add("Camera", "b.png", 40, 30);
		ActivityController<SendFaxActivity> controller = Robolectric.buildActivity(SendFaxActivity.class).setup();
		SendFaxActivity fax = controller.get();
		SendFaxActivity.files.clear();
		// the photo chooser hands its pictures to the fax screen
		BitmapUtil2.pathList.addAll(Arrays.asList(first, second));
		controller.newIntent(new Intent(fax, SendFaxActivity.class));
		ListView files = (ListView) fax.findViewById(R.id.lv_files);
		files.measure(0, 0);
		files.layout(0, 0, 480, 2000);
		files.getChildAt(1).findViewById(R.id.btn_preview).performClick();

		PhotoActivity viewer = nextActivity(PhotoActivity.class);
		deleteTheSecondOfTwo(viewer);
		assertTrue(viewer.isFinishing());

		shadowOf(fax).receiveResult(viewer.getIntent(), Activity.RESULT_OK, null);
		assertEquals(1, files.getAdapter().getCount());
		assertEquals(first, SendFaxActivity.files.get(0).getPath());
	}

	@Test
	public void cropWritesTheSquareThatTheFrameShows() throws Exception {
		Intent open = new Intent().putExtra("path", DeviceImages.add("Camera", "big.png", 600, 400));
		CutImageActivity crop = Robolectric.buildActivity(CutImageActivity.class, open).setup().get();
		View frame = crop.findViewById(R.id.clipImageLayout);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int side = frame.getWidth() - 2 * Math.round(20 * crop.getResources().getDisplayMetrics().density);

		crop.findViewById(R.id.btn_commit).performClick();
		assertTrue(crop.isFinishing());
		assertEquals(2, shadowOf(crop).getResultCode());
		BufferedImage written = ImageIO.read(CutImageActivity.getHeadImageFile());
		assertEquals(side, written.getWidth());
		assertEquals(side, written.getHeight());
	}
}
