/*
 * Binds detail entries to rows that show a department, a description and, when the entry has
 * attachments, a nested list of them. Tapping an attachment resolves a file path under the
 * downloader's default root plus an HFCredit folder, then starts a FileDownloader task. One
 * LoadingDialog, shared by every row, is shown while a task is pending and closed on completion or
 * error; on completion the downloaded file is also opened. The stored list reference is shared by
 * change and add, and rows are recycled through a holder kept in the view tag.
 */
package com.iflytek.hfcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.LoadingDialog;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.downLoadFile.FileUtils;
import com.iflytek.hfcredit.main.bean.YiYiShengQingJiLuXiangQingInfo;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 异议申请记录
 */

public class YiYiShengQingJiLuXiangQingListAdapter extends BaseAdapter {

    private List<YiYiShengQingJiLuXiangQingInfo.YysqDetailListBean> listItems;

    Context context;

    private LoadingDialog loadingDialog;
    /**
     * False makes setPath treat the path as the target file rather than as a directory.
     */
    boolean isDir = false;

    public YiYiShengQingJiLuXiangQingListAdapter(Context context, ArrayList<YiYiShengQingJiLuXiangQingInfo.YysqDetailListBean> listItems) {
        // The field has no initializer, so this check is always true and one dialog is created per
        // adapter.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.context = context;
        this.listItems = listItems;
    }


    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Null for an empty list; otherwise List.get throws on an index out of range.
        return ((listItems != null) && (listItems.size() != 0) ? listItems.get(i) : null);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        YiYiShengQingJiLuXiangQingListViewHolder holder;
        if (view == null) {
            holder = new YiYiShengQingJiLuXiangQingListViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.yiyishengqingjiluxiangqinglist_item, null);
            holder.tv_bumen = (TextView) view.findViewById(R.id.tv_bumen);
            holder.tv_miaoshu = (TextView) view.findViewById(R.id.tv_miaoshu);
            holder.lv_yiyi = (MyListView) view.findViewById(R.id.lv_yiyi);
            holder.ll_xgzm = (LinearLayout) view.findViewById(R.id.ll_xgzm);

            view.setTag(holder);
        } else {
            holder = (YiYiShengQingJiLuXiangQingListViewHolder) view.getTag();
        }
        final YiYiShengQingJiLuXiangQingInfo.YysqDetailListBean info = listItems.get(i);
        if (info != null) {
            holder.tv_bumen.setText(info.getSrcDeptName());
            holder.tv_miaoshu.setText(info.getObjectionDesc());
            // getAttachmentList must be non-null here; an empty list hides the attachment section.
            if (info.getAttachmentList().size() == 0) {
                holder.ll_xgzm.setVisibility(View.GONE);
            } else {
                holder.ll_xgzm.setVisibility(View.VISIBLE);
                // A new inner adapter and click listener are built on every bind, so a recycled
                // row always points at the current entry's attachments.
                YiYiItemListAdapter list = new YiYiItemListAdapter(context, info.getAttachmentList());
                holder.lv_yiyi.setAdapter(list);

                holder.lv_yiyi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // A download starts only when Tools.isFastClick() returns true.
                        if (Tools.isFastClick()) {

                            // The position indexes the same attachment list the inner adapter was
                            // built from, so name and url both come from the tapped item.
                            String filePath = resolveDownloadPath(FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "HFCredit", info.getAttachmentList().get(position).getName());
                            String lisUrl = info.getAttachmentList().get(position).getFullPath();
                            // A null path means the name could not be placed inside the download
                            // folder, and the tap then does nothing.
                            if (filePath != null) {
                                downLoad(filePath, lisUrl);
                            }

                        }

                    }
                });
            }

        }
        return view;
    }


    public void change(List<YiYiShengQingJiLuXiangQingInfo.YysqDetailListBean> lists) {

        if (lists == null) {

            lists = new ArrayList<>();

        }
        listItems = lists;
        notifyDataSetChanged();
    }

    public void add(List<YiYiShengQingJiLuXiangQingInfo.YysqDetailListBean> list) {
        listItems.addAll(list);
        notifyDataSetChanged();
    }

    private static String resolveDownloadPath(String dir, String name) {
        // Reduces name to its last path element, then accepts the result only if its canonical
        // path lies inside base. Example: name "docs/report.pdf" becomes base/report.pdf and is
        // returned; name ".." gives base/.., whose canonical path is the parent of base, so null
        // is returned. A null name becomes the string "null" through String.valueOf, and an
        // IOException during canonicalisation also yields null.
        File base = new File(dir);
        File target = new File(base, new File(String.valueOf(name)).getName());
        try {
            // Appending the separator stops a sibling folder whose name only starts with the base
            // name, such as HFCredit2, from passing the prefix test.
            if (!target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return target.getPath();
    }


    /**
     * 文件下载
     */
    public void downLoad(final String path, final String url) {

        // Each call creates and starts a separate task whose listener captures path, so completed
        // opens the file that this call wrote.
        FileDownloader.getImpl().create(url)
                .setPath(path, isDir)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                        // The dialog is shown once per pending task and can be cancelled by the
                        // user. Only completed and error dismiss it.
                        if (!loadingDialog.isShowing()) {
                            // Cancelling only closes the dialog; nothing in this listener stops
                            // the task, so completed may still open the file later.
                            loadingDialog.setCancelable(true);
                            loadingDialog.show();
                        }
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.showShort(context, "下载失败");
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        //打开文件
                        FileUtils.openFile(context, path);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                        // warn only shows a toast; it neither shows nor dismisses the dialog.
                        ToastUtil.showShort(context, "正在下载，请稍后");
                    }

                }).start();

    }


}
