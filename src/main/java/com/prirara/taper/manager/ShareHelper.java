/*
 * Lets the user pick a share target in a ShareSelectionDialog and sends a ShareParams payload
 * there. Facebook goes through the SDK ShareDialog: it shares a photo when a bitmap or image path
 * is set, and otherwise a link to params.url. Each of the other listed targets, MORE included,
 * becomes an ACTION_SEND intent, limited to one package unless the target is MORE. Local image
 * files are exposed through a FileProvider URI on Android 7.0 and later, and as plain file URIs
 * before that.
 */
package com.prirara.taper.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.facebook.share.widget.ShareDialog;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.dialog.ShareSelectionDialog;

import java.io.File;

public class ShareHelper
{
    /**
     * The defaults read the title and text from string resources through App.instance, so
     * App.instance must be set before any ShareParams is created.
     */
    public static class ShareParams
    {
        public Bitmap bitmap;
        public String title = App.instance.getResources().getString(R.string.app_name);
        public String text = App.instance.getResources().getString(R.string.share_text);
        public String url = "https://m.pp.cn/detail.html?appid=YOUR_APP_ID";
        public String imagePath;

        public ShareParams()
        {
        }

        public ShareParams(String imagePath)
        {
            this();
            this.imagePath = imagePath;
        }
    }

    public static void showShareDialog(BaseActivity activity, ShareParams params)
    {
        ShareSelectionDialog shareSelectionDialog = new ShareSelectionDialog(activity);
        shareSelectionDialog.setListener((dialog, target) -> {
            // The picker closes first, whichever share path follows.
            dialog.dismiss();
            switch (target)
            {
                case FACEBOOK:
                {
                    ShareHelper.shareToFacebook(activity, params);
                    break;
                }
                case WEIBO:
                {
                    ShareHelper.shareToApp(activity, params, "com.sina.weibo");
                    break;
                }
                case QQ:
                {
                    ShareHelper.shareToApp(activity, params, "com.tencent.mobileqq");
                    break;
                }
                case WECHAT:
                {
                    ShareHelper.shareToApp(activity, params, "com.tencent.mm");
                    break;
                }
                case INSTAGRAM:
                {
                    ShareHelper.shareToApp(activity, params, "com.instagram.android");
                    break;
                }
                case LINE:
                {
                    ShareHelper.shareToApp(activity, params, "jp.naver.line.android");
                    break;
                }
                case MORE:
                {
                    // A null package leaves the intent unrestricted, so the system resolves it
                    // among every app that handles ACTION_SEND for this type.
                    ShareHelper.shareToApp(activity, params, null);
                    break;
                }
            }
        });
        shareSelectionDialog.show();
    }

    private static void shareToFacebook(BaseActivity activity, ShareParams params)
    {
        ShareContent shareContent;
        // A bitmap wins over imagePath when both are set. The link is shared only when neither is
        // set.
        if (params.bitmap != null || !TextUtils.isEmpty(params.imagePath))
        {
            SharePhoto photo;

            if (params.bitmap != null)
            {
                SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                photoBuilder.setBitmap(params.bitmap);
                photo = photoBuilder.build();
            }
            else
            {
                Uri uri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    // The authority is the package name plus ".fileProvider" and must match the
                    // FileProvider declared for the app, or getUriForFile throws.
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(params.imagePath));
                } else
                {
                    uri = Uri.fromFile(new File(params.imagePath));
                }
                SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                photoBuilder.setImageUrl(uri);

                photo = photoBuilder.build();
            }

            ShareMediaContent.Builder mediaContent = new ShareMediaContent.Builder();
            mediaContent.addMedium(photo);
            shareContent = mediaContent.build();
        }
        else
        {
            ShareLinkContent.Builder linkContent = new ShareLinkContent.Builder();
            linkContent.setContentUrl(Uri.parse(params.url));
            shareContent = linkContent.build();
        }

        ShareDialog shareDialog = new ShareDialog(activity);
        // AUTOMATIC lets the SDK choose between the native Facebook app and its web dialog.
        shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
    }

    private static void shareToApp(BaseActivity activity, ShareParams params, String packageName)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        {
            // Only imagePath can be attached as a stream, so a bitmap alone is shared as text.
            if (!TextUtils.isEmpty(params.imagePath))
            {
                intent.setType("image/*");

                Uri uri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(params.imagePath));

                    // This grant lets the receiving app read the content URI. The file URIs used
                    // before Android 7.0 need no grant.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else
                {
                    uri = Uri.fromFile(new File(params.imagePath));
                }

                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            else
            {
                intent.setType("text/plain");
            }

            intent.putExtra(Intent.EXTRA_TITLE, params.title);
            // Text and link travel together in EXTRA_TEXT, joined by a newline, for both image and
            // text shares.
            intent.putExtra(Intent.EXTRA_TEXT, params.text + "\n" + params.url);

            if (!TextUtils.isEmpty(packageName))
            {
                intent.setPackage(packageName);
            }

            // If the target package is not installed, or no app handles the intent, startActivity
            // throws and the user gets the not-installed toast instead.
            try
            {
                activity.startActivity(intent);
            }
            catch (Exception e)
            {
                ToastUtils.showToast(activity.getResources().getString(R.string.app_not_install));
            }
        }
    }
}
