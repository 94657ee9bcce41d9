/*
 * Runs the login flow by swapping fragments and header state according to integer type codes,
 * starting on the login fragment. On start it also asks the server for the current version. If the
 * reported name differs from the installed one, a dialog offers to download the package. The
 * download shows its progress, and the file must pass a package name and signing check before an
 * install view intent is sent. That intent uses a FileProvider content URI on Android 7.0 and
 * later, and a failed check deletes the file and shows a toast.
 */
package com.draletia.gczj.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseActivity;
import com.draletia.gczj.bean.VersionBean;
import com.draletia.gczj.fragment.ForgetPsdFragment;
import com.draletia.gczj.fragment.LoginFragment;
import com.draletia.gczj.fragment.RegisterFragment;
import com.draletia.gczj.utils.AppUtils;
import com.draletia.gczj.utils.RxUtils;

import hczj.net.cn.R;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Arrays;

/**
 * 登陆页
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

        checkUpdate();
    }

    @Override
    protected void initView() {
        goToFragmentByType(100001);
    }

    /**
     * Codes 100001, 100004 and 100005 replace the hosted fragment. Codes 100006 and 100003 only
     * change the header and open a web page in an outside viewer, so the current fragment stays
     * underneath. An unknown code changes nothing.
     */
    public void goToFragmentByType(int type) {
        switch (type) {
            case 100001://登陆
                tvTitle.setText("登录");
                // Hidden on this page because the back arrow only ever leads to this same page.
                ivBack.setVisibility(View.INVISIBLE);
                replaceFragment(LoginFragment.newInstance());
                break;
            case 100004://注册
                tvTitle.setText("注册");
                ivBack.setVisibility(View.VISIBLE);
                replaceFragment(RegisterFragment.newInstance());
                break;
            case 100005://忘记密码
                tvTitle.setText("找回密码");
                ivBack.setVisibility(View.VISIBLE);
                replaceFragment(ForgetPsdFragment.newInstance());
                break;
            case 100006://用户服务协议
                tvTitle.setText("用户服务协议");
                ivBack.setVisibility(View.VISIBLE);
                Intent intent=new Intent();
                // A standard view action, so any installed browser can handle the page;
                // startActivity throws ActivityNotFoundException if nothing can.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url=Uri.parse("http://www.app-site.example/yhxy.html");

                intent.setData(content_url);
                startActivity(intent);
                break;
            case 100003://隐私政策
                tvTitle.setText("隐私政策");
                ivBack.setVisibility(View.VISIBLE);
                Intent intentYS=new Intent();
                intentYS.setAction("android.intent.action.VIEW");
                Uri content_urlYS=Uri.parse("http://www.app-site.example/yszc.html");

                intentYS.setData(content_urlYS);
                startActivity(intentYS);
                break;

        }
    }

    /**
     * Back always returns to the login page rather than closing the activity, whichever page is
     * showing.
     */
    @OnClick({R.id.iv_back})
    public void onClick() {
        goToFragmentByType(100001);
    }

    /**
     * 检查是否需要更新版本
     */
    private void checkUpdate() {
        ShipperApi.getInstance()
                .checkVersion()
                .compose(RxUtils.switchSchedulers())
                .subscribe(new Consumer<VersionBean>() {
                    @Override
                    public void accept(final VersionBean versionBean) throws Exception {
                        // Plain string comparison: any difference, including a server name that is
                        // lower than the installed one or has extra whitespace, triggers the
                        // prompt; only an exact match skips it.
                        String appVersionName = AppUtils.getAppVersionName();
                        String versionOwner = versionBean.versionOwner;
                        if (!appVersionName.equals(versionOwner)) {
                            AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                                    .setTitle("版本更新提示")
                                    .setMessage(String.format("版本号：%s\n%s", versionOwner, versionBean.versionOwnerRemark))
                                    .setNegativeButton("稍后处理", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton("下载安装", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The server's file name is used both to build the
                                            // download URL and to name the local file.
                                            downloadApk(versionBean.versionOwnerName);
                                        }
                                    })
                                    .show();
                            // Taps outside the dialog no longer dismiss it; the back key still
                            // can, since the dialog stays cancelable.
                            alertDialog.setCanceledOnTouchOutside(false);
                        }
                    }
                }, new DefaultErrorConsumer());
    }

    private void downloadApk(String apkFileName) {
        // The file is saved under a fixed folder at the external storage root with the server's
        // file name, and the URL is the API host followed by that same name.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载中...");
        // A maximum of 100 matches the percentage computed in downloadProgress.
        progressDialog.setMax(100);
        //保存APK到外部存储
        ShipperApi.getInstance().downFile(ShipperApi.host() + apkFileName)
                .execute(new FileCallback(Environment.getExternalStorageDirectory().getAbsolutePath()+"/zybOwner",apkFileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        File apkFile = response.body();
                        // Nothing is installed unless the downloaded package passes
                        // isSignedLikeThisApp; a rejected file is deleted so it is not left on
                        // disk.
                        if (!isSignedLikeThisApp(apkFile)) {
                            if (apkFile != null) {
                                apkFile.delete();
                            }
                            Toast.makeText(mActivity, "安装包校验失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From Android 7.0, a file URI handed to another app throws
                        // FileUriExposedException, so a FileProvider content URI is used instead;
                        // the authority must match a provider declared in the manifest.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            //7.0 以上版本
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            String authority = "com.draletia.shipper.widget.MyFileProvider";
                            Uri uri = FileProvider.getUriForFile(mActivity,authority,apkFile);
                            intent.setDataAndType(uri,"application/vnd.android.package-archive");
                        }else{
                            intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
                        }
                        startActivity(intent);

                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // Shown on the first progress callback rather than when the download
                        // starts.
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // fraction runs from 0 to 1, so for example 0.374 becomes 37.
                        progressDialog.setProgress((int) (progress.fraction * 100));
                        // Closes the dialog once the whole file has arrived.
                        if (progress.fraction == 1f) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // Also dismissed on error, so a failed download leaves no dialog open.
                        progressDialog.dismiss();
                    }


                });

    }

    /**
     * Returns true only if all of these hold: the file exists, the package manager can read it as
     * an archive with at least one signature, and its package name equals this app's. Its
     * signature array must also equal the installed app's element by element and in the same
     * order. Every other case returns false, including a missing installed package.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        if (apkFile == null || !apkFile.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
