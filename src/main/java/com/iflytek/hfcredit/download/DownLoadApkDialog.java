/*
 * The download starts in onCreate, that is when the dialog is first shown, and writes to the app's
 * external files folder. FileDownloader listener callbacks update the progress bar and percentage
 * text. At the end they either hand the finished file to the package installer or close the dialog
 * with a failure toast.
 */
package com.iflytek.hfcredit.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 下载新版本安装包并显示进度，下载完成后交给系统安装
 */
public class DownLoadApkDialog extends Dialog {

    private String apkUrl;
    private ProgressBar pb_jindu;
    private TextView tv_jindu;

    public DownLoadApkDialog(Context context, String apkUrl) {
        super(context);
        this.apkUrl = apkUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);
        pb_jindu = (ProgressBar) findViewById(R.id.pb_jindu);
        tv_jindu = (TextView) findViewById(R.id.tv_jindu);
        // The name is fixed, so every update download targets the same file path.
        final File apk = new File(getContext().getExternalFilesDir(null), "update.apk");
        FileDownloader.getImpl().create(apkUrl)
                .setPath(apk.getAbsolutePath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Skipped while totalBytes is not positive, which also avoids dividing by
                        // zero.
                        if (totalBytes > 0) {
                            // The long multiply keeps soFarBytes * 100 from overflowing int on
                            // large files. For example, 5,242,880 of 10,485,760 bytes gives 50.
                            int jindu = (int) (soFarBytes * 100L / totalBytes);
                            pb_jindu.setProgress(jindu);
                            tv_jindu.setText(jindu + "%");
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        pb_jindu.setProgress(100);
                        tv_jindu.setText("100%");
                        dismiss();
                        // 调起系统安装
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets startActivity work even when the dialog's context is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        getContext().startActivity(intent);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        dismiss();
                        ToastUtil.showShort(getContext(), "下载失败");
                    }
                }).start();
    }
}
