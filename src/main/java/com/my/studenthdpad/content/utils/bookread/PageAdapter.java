/*
 * Builds a list with two pages per row from the image files in a book's folder, for an
 * AdapterView. The constructor runs loadPages once. loadPages lists the folder named bookName
 * under AppPaths.bookRootPath, sorts the files by the integer before the first dot of each name,
 * and packs them in pairs into TempBookPageBean items. getView builds a fresh row on each call,
 * loads both page images through ImageLoader without disk cache, and records the shown position in
 * SharedPrefs.
 */
package com.my.studenthdpad.content.utils.bookread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.primary.BookStorebean;
import com.my.studenthdpad.content.entry.primary.TempBookPageBean;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 图片适配器，列表每个item有两页图片
 */

public class PageAdapter extends BaseAdapter {

	/**
	 * Multiplier used by getCount; at 1, each list position is an index into pages, and getView
	 * uses that index directly.
	 */
	private int repeatCount = 1;
	// 总页数=实际要显示的页数x重复次数
	private List<TempBookPageBean> pages = new ArrayList<>();
	private LayoutInflater inflater;
	private String bookName;
	private PageListener listener;
	List<BookStorebean.DataBean.ChapterBean> chapters;
	Context mContext;
	public static boolean isOpen;
	public PageAdapter(Context context, String bookName, List<BookStorebean.DataBean.ChapterBean> chapters, PageListener listener) {
		this.mContext=context;
		this.bookName = bookName;
		this.chapters=chapters;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
		loadPages();
	}

	// 加载页码资源
	private List<TempBookPageBean> loadPages() {
		// Cleared first, so a repeated call replaces the items instead of adding to them; the same
		// list object is returned.
		pages.clear();
		TempBookPageBean pageBean = null;
		File file = new File(AppPaths.bookRootPath + File.separator + bookName + File.separator);

		File[] files = file.listFiles();
		// listFiles returns null when the folder is missing, is not a directory or cannot be read;
		// the adapter then shows zero rows.
		if (files == null) {
			return pages;
		}
		List<File> list = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			list.add(files[i]);
		}
		// If the text before the first dot of a name is not an integer, parseInt throws
		// NumberFormatException, which leaves this method and the constructor.
		Collections.sort(list, new PageFileComparator());

		// 每项依次放入两页图片
		for (int i = 0; i < list.size(); i++) {
			pageBean = new TempBookPageBean();
			String filePath = list.get(i).getPath();

			if (isImageFile(filePath)) {
				pageBean.setFirstUrl(list.get(i).getAbsolutePath());
			}
			// Each item takes two files: five sorted files 1 to 5 give the items (1,2), (3,4) and
			// (5, none). A file that is not an image still uses its slot, and that URL stays
			// unset.
			i++;
			if (i < list.size()) {
				filePath = list.get(i).getPath();
				if (isImageFile(filePath)) {
					pageBean.setSecondUrl(list.get(i).getAbsolutePath());
				}
			}
			pages.add(pageBean);
		}

		return pages;
	}

	// 按文件名中的页码排序
	private class PageFileComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareByPageNumber((File) o1, (File) o2);
		}

		public int compareByPageNumber(File file1, File file2) {
			String name1 = file1.getName();
			String name2 = file2.getName();
			String[] sArr1 = name1.split("\\.");
			String[] sArr2 = name2.split("\\.");
			// The order is numeric, not textual: "10.jpg" against "9.png" compares 10 with 9 and
			// returns 1, so 9 sorts first. Equal numbers also return 1.
			if (Integer.parseInt(sArr1[0]) < Integer.parseInt(sArr2[0])) {
				return -1;
			} else {
				return 1;
			}
		}
	}

	// 判断文件是否为图片
	@SuppressLint("DefaultLocale")
	private static boolean isImageFile(String filePath) {
		// Takes the lowercased text after the last dot; with no dot, lastIndexOf is -1 and the
		// whole path is tested. "12.JPG" gives "jpg" and passes.
		String ext = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();
		if (ext.equals("jpg") || ext.equals("png") || ext.equals("gif") || ext.equals("jpeg") || ext.equals("bmp")) {
			return true;
		}
		return false;
	}

	@Override
	public int getCount() {
		return pages.size() * repeatCount;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the boxed position, not the page bean.
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		PageViewHolder pageViewHolder = new PageViewHolder();
		// The view passed in for reuse is ignored, so every call inflates and binds a new row.
		View itemView = inflater.inflate(R.layout.pages, null);
		pageViewHolder.layoutImages = (LinearLayout) itemView.findViewById(R.id.layout_imgshow);
		pageViewHolder.imgFirst = (ImageView) itemView.findViewById(R.id.imgPage);
		pageViewHolder.imgSecond = (ImageView) itemView.findViewById(R.id.imgPageTwo);
		pageViewHolder.imgOpenBookName=(ImageView)itemView.findViewById(R.id.image_open_bookname);
		pageViewHolder.layoutBookName=(LinearLayout)itemView.findViewById(R.id.layout_bookname);
		pageViewHolder.recyclerBookName=(RecyclerView)itemView.findViewById(R.id.recyclerview_bookname);

		pageViewHolder.imgCloseBookName=(ImageView)itemView.findViewById(R.id.img_close_bookname);
		itemView.setTag(pageViewHolder);
		ImageLoader.loadUrlNoDiskCache(mContext,pages.get(position).getFirstUrl(), pageViewHolder.imgFirst);
		ImageLoader.loadUrlNoDiskCache(mContext, pages.get(position).getSecondUrl(), pageViewHolder.imgSecond);
		// Positions 0 and 1 are never saved; any later position overwrites the value stored under
		// a key built from the school name and the book name.
		if(position>1){
			SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
			SharedPrefs.put("traveladapterPage"+ AppConfig.schoolName+bookName, position);
		}
		pageViewHolder.recyclerBookName.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		pageViewHolder.recyclerBookName.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
		// Asks the parents of the book-name layout not to intercept its touch events.
		pageViewHolder.layoutBookName.requestDisallowInterceptTouchEvent(true);
		return itemView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class PageViewHolder {
		public ImageView imgFirst;
		public LinearLayout layoutImages;
		public ImageView imgSecond;
		public ImageView imgOpenBookName;
		public ImageView imgCloseBookName;
		public LinearLayout layoutBookName;
		public RecyclerView recyclerBookName;
	}

	public interface PageListener {

	}


}
