/*
 * Scans the public Pictures folder tree once in onCreate and builds one ChoosedPhotoes for each
 * folder that directly holds .jpg, .jpeg or .png files. Folders are added depth-first in sorted
 * path order, and FolderAdapter and the click handler both index into that same list. Picking a
 * folder starts the chooser for a result, and a RESULT_OK reply carrying a FixPhotoes is forwarded
 * to the editor along with the circle extra, when this activity received one.
 */
package com.mimevio.dese.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.activity.dynamic.ChooseImagesActivity;
import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.dese.R;
import com.mimevio.dese.issue.OperatorActivity;
import com.mimevio.dese.utils.StaticStringFlags;
import com.mimevio.images.utils.FixPhotoes;
import com.mimevio.utils.CommonThreadPool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 相册：列出设备图片目录（外部存储的 Pictures 及其子目录）中有图片的文件夹。点一个文件夹进入选图界面
 * （ChooseImagesActivity，最多选10张），选好后带着这些图片打开编辑界面（OperatorActivity，extra "bean"
 * 为 FixPhotoes）；从圈子进来时（extra StaticStringFlags.PublishCircleBean）把圈子一并传下去。
 * 发布标签还是亮点由 MainActivity.ISSUE_FLAG 决定。
 */
public class AlbumActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the chooser's reply.
	 */
	private static final int CHOOSE_IMAGES = 1;

	/** 有图片的文件夹：chocedDir 为目录，mImgs 为其中的图片文件名 */
	private List<ChoosedPhotoes> folders = new ArrayList<ChoosedPhotoes>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_layout);
		((TextView) findViewById(R.id.title)).setText("相册");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The scan runs synchronously here before the adapter is set, so the list is complete when
		// first drawn.
		findFolders(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		ListView listView = (ListView) findViewById(R.id.albumList);
		// Shown when the scan found no folder with images.
		listView.setEmptyView(findViewById(R.id.albumEmpty));
		listView.setAdapter(new FolderAdapter());
		listView.setOnItemClickListener(this);
	}

	private void findFolders(File dir) {
		// listFiles gives null for a missing, unreadable or non-directory path, and that folder is
		// then skipped.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// File ordering compares path strings, so image names and subfolders come out in path
		// order.
		Arrays.sort(files);
		List<String> images = new ArrayList<String>();
		List<File> dirs = new ArrayList<File>();
		for (File file : files) {
			// The extension test is case-insensitive through a fixed locale, so IMG.JPG matches,
			// while the stored name keeps its original case.
			String name = file.getName().toLowerCase(Locale.US);
			if (file.isDirectory()) {
				dirs.add(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				images.add(file.getName());
			}
		}
		// A folder gets a row only if it holds images itself, so one containing only subfolders
		// has no row of its own.
		if (images.size() > 0) {
			ChoosedPhotoes folder = new ChoosedPhotoes();
			folder.setChocedDir(dir.getPath());
			folder.setmImgs(images);
			folders.add(folder);
		}
		// Subfolders are visited after the current folder is added, so each parent comes before
		// its children.
		for (File sub : dirs) {
			findFolders(sub);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChooseImagesActivity.class);
		intent.putExtra("bean", CommonThreadPool.asyncTransferObject(folders.get(position)));
		startActivityForResult(intent, CHOOSE_IMAGES);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser or a reply without data opens nothing.
		if (requestCode == CHOOSE_IMAGES && resultCode == RESULT_OK && data != null) {
			FixPhotoes fBean = (FixPhotoes) data.getSerializableExtra("resultObject");
			Intent intent = new Intent(this, OperatorActivity.class);
			intent.putExtra("bean", fBean);
			// The circle extra is passed on only when this activity was started with it.
			Serializable circle = getIntent().getSerializableExtra(StaticStringFlags.PublishCircleBean.flag);
			if (circle != null) {
				intent.putExtra(StaticStringFlags.PublishCircleBean.flag, circle);
			}
			startActivity(intent);
		}
	}

	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public ChoosedPhotoes getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and the child views are looked up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.album_folder_item, parent, false);
			}
			ChoosedPhotoes folder = folders.get(position);
			((TextView) convertView.findViewById(R.id.albumName)).setText(new File(folder.getChocedDir()).getName());
			((TextView) convertView.findViewById(R.id.albumCount)).setText(folder.getmImgs().size() + "张");
			// The cover is the folder's first image name in sorted order, and the list is never
			// empty because findFolders adds only folders with images.
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.FILE.wrap(folder.getChocedDir() + "/" + folder.getmImgs().get(0)),
					(ImageView) convertView.findViewById(R.id.albumCover));
			return convertView;
		}
	}
}
