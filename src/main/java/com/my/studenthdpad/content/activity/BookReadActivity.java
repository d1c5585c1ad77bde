/*
 * Shows an e-book as a flip view of pages. The reader can jump by page number, open a catalog or
 * bookmark list in a popup, and bookmark the current page. On creation the book type from the
 * launching intent goes to a book-store presenter. Its reply in onBookStore fills the chapter
 * list, sets the page count and last valid page, installs the page adapter and may offer to return
 * to a saved page. jumpToChapter and onBookInput share one page-to-item mapping, the add-note
 * button applies its inverse, and both popup lists read the shared chapters and errBooks lists
 * that the presenter callbacks fill.
 */
package com.my.studenthdpad.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.dialog.JumpBookDialog;
import com.my.studenthdpad.content.entry.ErrBookMainBean;
import com.my.studenthdpad.content.entry.learnReport.ZongheBean;
import com.my.studenthdpad.content.entry.primary.BookStorebean;
import com.my.studenthdpad.content.entry.primary.TempBookPageBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BookStoreCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ErrBookMainCallback;
import com.my.studenthdpad.content.mvp.contract.base.IErrBookMainPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ZongheCallback;
import com.my.studenthdpad.content.presenter.BookStorePresenter;
import com.my.studenthdpad.content.presenter.ErrBookMainPresenter;
import com.my.studenthdpad.content.presenter2.OverallReportPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.bookread.PageAdapter;
import com.my.studenthdpad.content.utils.bookread.flip.FlipViewController;
import com.my.studenthdpad.content.utils.ConfirmCallback;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

// 图书阅读页
public class BookReadActivity extends AppCompatActivity
        implements JumpBookDialog.BookInputListener,
        ErrBookMainCallback,
        ZongheCallback,
        BookStoreCallback,
        PageAdapter.PageListener
{
    /**
     * Menu buttons; the bookmark and catalog icons also serve as anchors, so the popup drops down
     * from whichever of them opened it.
     */
    private ImageView imgAddNote;
    private ImageView imgJump;
    private ImageView imgBookmark;
    private ImageView imgCatalog;
    /**
     * True while the extra menu row is visible; the main menu button flips it and swaps its own
     * icon between more and cancel.
     */
    private boolean menuShown;
    /**
     * Created in onCreate so initViews can add it to layout_bookread; onBookStore, onResume and
     * onPause all rely on it already existing.
     */
    private FlipViewController flipController;
    private PageAdapter pageAdapter;
    BookStorePresenter errBookPresenter;
    private OverallReportPresenter reportPresenter;
    private IErrBookMainPresenter chapterPresenter;
    private PopupWindow popupWindow;
    private CommonAdapter<BookStorebean.DataBean.ChapterBean> chapterAdapter;
    private CommonAdapter<ErrBookMainBean.DataEntity> errBookAdapter;
    /**
     * Highest page number a jump accepts; taken from last_page or, when that is absent, from the
     * last chapter's sort value.
     */
    private int lastPage;
    /**
     * Total page count from the book data; half of it is the flip item index where paired pages
     * begin, so it must be set before any jump above page 1 lands correctly.
     */
    private int bookPageCount;
    private List<TempBookPageBean> mData = new ArrayList<>();
    /**
     * Filled by onBookStore and shown by the catalog list; the same list object is handed to
     * PageAdapter, so it is cleared and refilled in place rather than replaced.
     */
    List<BookStorebean.DataBean.ChapterBean> chapters = new ArrayList<>();
    /**
     * Bookmark entries filled by onErrBookMain and shown in the bookmark tab of the popup.
     */
    List<ErrBookMainBean.DataEntity> errBooks = new ArrayList<>();
    /**
     * Book type from the launching intent's type extra; sent with every request and part of the
     * saved-page preference key.
     */
    private String bookType;
    /**
     * Set by a long press on any bookmark row and shared by all rows, so once it is true later
     * long presses change nothing.
     */
    private boolean deleteMode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        flipController = new FlipViewController(this, 1);
        setContentView(R.layout.activity_bookread);
        // The book request starts before initViews runs; onBookStore only needs flipController and
        // the chapters list, and both exist by this point.
        initData();
        initViews();
    }

    private void initViews()
    {
        LinearLayout layoutAll = (LinearLayout) findViewById(R.id.layout_bookread);
        final LinearLayout layoutMenu = (LinearLayout) findViewById(R.id.layout_allmenu);
        final ImageView imgMenu = (ImageView) findViewById(R.id.imgmainmenu_book);
        imgAddNote = (ImageView) findViewById(R.id.imgjiasq_book);
        imgJump = (ImageView) findViewById(R.id.imgjump_book);
        imgBookmark = (ImageView) findViewById(R.id.imgshuqian_book);
        imgCatalog = (ImageView) findViewById(R.id.imgmulu_book);

        // The flip view fills the root layout, and all page navigation below works through its
        // selection index.
        layoutAll.addView(flipController);
        imgMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(menuShown)
                {
                    menuShown = false;
                    layoutMenu.setVisibility(View.GONE);
                    imgMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_more));
                }
                else
                {
                    menuShown = true;
                    layoutMenu.setVisibility(View.VISIBLE);
                    imgMenu.setImageDrawable(getResources().getDrawable(R.drawable.cancel));
                }
            }
        });
        imgAddNote.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Turns the selected flip item back into a page number, as jumpToChapter maps it. Items
                // before the paired pages are pages 0 and 1. For example, with item 7 and
                // bookPageCount 10, (7 - 5 + 1) * 2 = 6.
                int selected = flipController.getSelectedItemPosition();
                int curPosition = selected < bookPageCount / 2 ? Math.min(selected, 1) : (selected - bookPageCount / 2 + 1) * 2;
                // A fresh report presenter is created on every tap; the computed page and bookType
                // go into the create-page request.
                reportPresenter = new OverallReportPresenter(BookReadActivity.this);
                if (reportPresenter != null)
                    reportPresenter.createPageNum(true,ApiParams.buildCreatePageNum(bookType,"",curPosition));
            }
        });
        imgJump.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This activity is passed as the dialog's BookInputListener, and its onBookInput
                // performs the jump.
                DialogManager.getInstance().showJumpPageDialog(BookReadActivity.this, BookReadActivity.this);
            }
        });
        imgBookmark.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Requests the bookmark list before the popup opens; rows appear once
                // onErrBookMain refills errBooks and notifies the adapter that showPopup creates.
                chapterPresenter = new ErrBookMainPresenter(BookReadActivity.this);
                if (chapterPresenter != null)
                    chapterPresenter.loadPageList(true,ApiParams.buildPageList(bookType));
                showPopup("");
            }
        });
        imgCatalog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the popup on the catalog tab; its rows come from chapters as last filled
                // by onBookStore.
                showPopup("mulu");
            }
        });
    }

    // 加载图书章节数据
    protected void initData()
    {
        Intent intent = getIntent();
        intent.getIntExtra("position", -1);
        bookType = intent.getStringExtra("type");
        errBookPresenter = new BookStorePresenter(this);
        // The presenter gets this activity, which implements BookStoreCallback, so the book data
        // can come back through onBookStore.
        errBookPresenter.loadEbooksInfo(true,ApiParams.buildEbooksInfo(bookType));
    }

    /**
     * Builds a new popup with a catalog list and a bookmark list on every call. Type "mulu" opens
     * the catalog tab under the catalog icon, and any other value opens the bookmark tab under the
     * bookmark icon. Both adapters are recreated here over the shared lists, so the adapter fields
     * always point at the latest popup.
     */
    private void showPopup(String type)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_bookread, null);
        final RecyclerView muluRecycler = view.findViewById(R.id.popup_mulu_recyc);
        final RecyclerView shuqianRecycler = view.findViewById(R.id.popup_shuqian_recyc);
        RadioGroup radioGroup = view.findViewById(R.id.radiogroup_book);
        RadioButton rbMulu = view.findViewById(R.id.rb_mulu);
        RadioButton rbShuqian = view.findViewById(R.id.rb_shuqian);

        // The last argument makes the popup focusable, so it takes input while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Sized from the display with integer math: on a 1920 by 1200 landscape screen, the height
        // is 1200*3/4 = 900 and the width is 1920*3/8 = 720.
        int height = getWindowManager().getDefaultDisplay().getHeight() *3/4;
        int width = getWindowManager().getDefaultDisplay().getWidth() * 3/8;
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Resets the activity window to full opacity each time a popup opens.
        this.setWindowAlpha(1.0f);
        // 显示 PopupWindow
        if ("mulu".equals(type))
        {
            // Shifted 110 px right of, and 60 px up from, the anchor icon's bottom-left corner.
            popupWindow.showAsDropDown(imgCatalog,110, -60);
            muluRecycler.setVisibility(View.VISIBLE);
            shuqianRecycler.setVisibility(View.GONE);
            rbMulu.setChecked(true);
        }
        else
        {
            popupWindow.showAsDropDown(imgBookmark, 110, -60);
            shuqianRecycler.setVisibility(View.VISIBLE);
            muluRecycler.setVisibility(View.GONE);
            rbShuqian.setChecked(true);
        }
        rbMulu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                muluRecycler.setVisibility(View.VISIBLE);
                shuqianRecycler.setVisibility(View.GONE);
            }
        });
        rbShuqian.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shuqianRecycler.setVisibility(View.VISIBLE);
                muluRecycler.setVisibility(View.GONE);
                // Choosing the bookmark tab requests the list again on each click, and the rows
                // refresh through onErrBookMain.
                chapterPresenter = new ErrBookMainPresenter(BookReadActivity.this);
                if (chapterPresenter != null)
                    chapterPresenter.loadPageList(true,ApiParams.buildPageList(bookType));
            }
        });
        muluRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        muluRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        shuqianRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shuqianRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        chapterAdapter = new CommonAdapter<BookStorebean.DataBean.ChapterBean>(this, R.layout.item_bookread_name,chapters)
        {
            @Override
            protected void convert(ViewHolder holder, BookStorebean.DataBean.ChapterBean book, int position)
            {
                final TextView textView = holder.getView(R.id.tv_name_bookread_item);
                TextView typeName = holder.getView(R.id.tv_name_bookread_item);
                typeName.setText(book.getName());
                TextView notes = holder.getView(R.id.tv_wrongnum_bookread_item);
                // The right-hand column shows the chapter's sort value, which jumpToChapter treats
                // as a page number.
                notes.setText(book.getSort()+"");
                // A negative level keeps the plain name set above and skips indentation. Levels 1
                // to 3 add five spaces per level, so level 2 gets ten spaces. Higher levels show
                // the name unindented.
                if (book.getLevel() < 0)
                    return;
                switch (book.getLevel())
                {
                    case 0:
                        textView.setText(book.getName());
                        break;
                    case 1:
                        textView.setText("     "+book.getName());
                        break;
                    case 2:
                        textView.setText("          "+book.getName());
                        break;
                    case 3:
                        textView.setText("               "+book.getName());
                        break;
                    default:
                        textView.setText(book.getName()+"");
                        break;
                }
            }
        };
        muluRecycler.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                // The chapter's sort value goes through the page mapping. A value above lastPage
                // only shows a toast, and the popup still closes.
                jumpToChapter(chapters.get(position).getSort());
                PageAdapter.isOpen = false;
                popupWindow.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                return false;
            }
        });

        errBookAdapter = new CommonAdapter<ErrBookMainBean.DataEntity>(this, R.layout.item_bookread_name, errBooks)
        {
            @Override
            protected void convert(final ViewHolder holder, ErrBookMainBean.DataEntity book, int position)
            {
                TextView typeName = holder.getView(R.id.tv_name_bookread_item);
                // Every bookmark row shows the same fixed label; only the page number differs.
                typeName.setText("单元小结");
                final TextView notes = holder.getView(R.id.tv_wrongnum_bookread_item);
                notes.setText(book.getPage()+"");
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        // Only while delete mode is off does a long press turn this row's number
                        // yellow, replace it with a delete label and switch the shared mode on.
                        if (!deleteMode)
                        {
                            notes.setTextColor(getResources().getColor(R.color.yellow));
                            notes.setText("删除");
                            deleteMode = true;
                        }
                        return false;
                    }
                });
                notes.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (deleteMode)
                        {

                        }
                    }
                });
            }
        };
        shuqianRecycler.setAdapter(errBookAdapter);
        errBookAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                // The stored page goes through the same text path as the jump dialog, so empty or
                // non-numeric pages are ignored.
                onBookInput(errBooks.get(position).getPage());
                PageAdapter.isOpen = false;
                popupWindow.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                return false;
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Forwards the lifecycle so the flip view pauses and resumes with the activity.
        flipController.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        flipController.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Resets PageAdapter's static flag, which outlives this activity, and closes any confirm
        // dialogs DialogManager still holds.
        PageAdapter.isOpen = false;
        if (DialogManager.getInstance() != null)
        {
            DialogManager.getInstance().dismissConfirmInputDialog();
            DialogManager.getInstance().dismissConfirmOptionDialog();
        }
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    public void onLoading()
    {

    }

    public void onLoaded()
    {

    }

    @Override
    public void onFinish()
    {

    }

    public void onLoadError()
    {

    }

    @Override
    public void onErrBookMain(ErrBookMainBean bean)
    {
        // A null or empty reply leaves the previous bookmarks in place; errBookAdapter stays null
        // until showPopup has run once.
        if (bean.getData() == null || bean.getData().size() <= 0)
            return;
        errBooks.clear();
        errBooks.addAll(bean.getData());
        if (errBookAdapter != null)
            errBookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onZonghe(ZongheBean bean)
    {
        ToastUtil.showToast(this, bean.getData());
    }

    /**
     * Stops early if the list or the chapters are null, or if last_page is null and there is no
     * chapter, since the last chapter's sort is read.
     */
    @Override
    public void onBookStore(BookStorebean storebean)
    {
        if(storebean.getData().getList() == null || storebean.getData().getChapter() == null
                || (storebean.getData().getLast_page() == null && storebean.getData().getChapter().isEmpty())){
            return;
        }
        if (storebean.getData().getLast_page() != null){
            // last_page must be a numeric string, because Integer.parseInt throws
            // NumberFormatException otherwise.
            lastPage = Integer.parseInt(storebean.getData().getLast_page());
        }else {
            int lastPosition = storebean.getData().getChapter().size();
            // Without last_page, the last chapter in list order sets the limit; for example,
            // chapters with sort values 0, 4, 9 give lastPage 9.
            lastPage = storebean.getData().getChapter().get(lastPosition -1).getSort();
        }

        bookPageCount = storebean.getData().getCount();
        chapters.clear();
        chapters.addAll(storebean.getData().getChapter());
        // A new page adapter is built on each reply, using the shared chapters list and this
        // activity as its PageListener.
        pageAdapter = new PageAdapter(this, bookType, chapters,this);
        flipController.setAdapter(pageAdapter);
        // Runs after the adapter is set, so a confirmed restore moves the selection of a populated
        // flip view.
        checkLastReadPage();
    }

    // 检测上次阅读页码并提示加载
    private void checkLastReadPage()
    {
        // 获取阅读存储的页码
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Read from the HDPadUserSpCache preferences under a key built from the school name and
        // bookType; the int cast needs a stored Integer, and the default 0 means no prompt.
        final int savedPage = (int) SharedPrefs.get("traveladapterPage" + AppConfig.schoolName + bookType, 0);
        // Only values above 1 prompt. Confirming selects flip item savedPage - 1 directly, without
        // the page mapping, so a saved 5 selects item 4.
        if (savedPage > 1)
        {
            DialogManager.getInstance().showConfirmDialog(this, "是否回到上次阅读位置", new ConfirmCallback()
            {
                @Override
                public void onConfirm()
                {
                    /**确定**/
                    // 点击回到上一次阅读位置
                    if (flipController != null)
                        flipController.setSelection(savedPage - 1);
                    DialogManager.getInstance().dismissConfirmInputDialog();
                }

                @Override
                public void onCancel()
                {
                    /**取消**/
                    DialogManager.getInstance().dismissConfirmInputDialog();
                }
            });
        }
    }

    /**
     * Maps a page number to a flip item. Pages 0 and 1 are items 0 and 1. A page p above 1 becomes
     * item bookPageCount / 2 + p / 2 - 1, so two pages share one item: with bookPageCount 10,
     * pages 6 and 7 both give 5 + 3 - 1 = 7. Pages above lastPage show a toast, and negative
     * numbers select nothing.
     */
    public void jumpToChapter(int bookNum)
    {
        if (bookNum == 0)
        {
            int num = bookNum;
            flipController.setSelection(num);
        }
        else if (bookNum == 1)
        {
            int num = 1;
            flipController.setSelection(num);
        }else if (bookNum > 1){
            if (bookNum > lastPage){
                ToastUtil.showToast(this,"超过书本页码数！");
                return;
            }
            int capacity = bookPageCount / 2 ;
            int num = (bookNum / 2 ) -1 ;
            flipController.setSelection(capacity + num);
        }
    }

    /**
     * Uses the same mapping as jumpToChapter, applied to text input. Empty or non-numeric input is
     * ignored.
     */
    @Override
    public void onBookInput(String num)
    {
        if(StrUtils.isNullOrEmpty(num)){
            return;
        }
        int bookCounts;
        try {
            // parseInt accepts a leading sign, so negative input parses and then matches no
            // branch.
            bookCounts = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            return;
        }
        if (bookCounts == 0)
        {
            int page = bookCounts;
            flipController.setSelection(page);
        }
        else if (bookCounts == 1)
        {
            int page = 1;
            flipController.setSelection(page);
        }else if (bookCounts > 1){
            if (bookCounts > lastPage){
                ToastUtil.showToast(this,"超过书本页码数！");
                return;
            }
            // For example, input 2 with bookPageCount 10 gives 5 + 1 - 1 = 5, the first paired
            // item.
            int capacity = bookPageCount / 2;
            int page = (bookCounts / 2) - 1 ;
            flipController.setSelection(capacity + page);
        }
    }

    /**
     * Sets the alpha on the whole activity window and adds FLAG_DIM_BEHIND; setAttributes is what
     * applies the changed parameters.
     */
    private void setWindowAlpha(Float f)
    {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }
}
