/*
 * Fetches the app's layout and menu description from the server. Unless the cached layout version
 * is current, it downloads up to three XML files into the app's files directory. Once every
 * requested download has succeeded, it posts one OnLayoutAndMenuEvent carrying the caller's flag
 * and the server's layout version. The HTTP call is synchronous, so callers must run it off the
 * main thread. All download callbacks share the static successCount, which is reset before each
 * request.
 */
package com.jh.placerTemplate.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.eventControler.EventControler;
import com.jh.net.JHHttpClient;
import com.jh.net.JHNetIOException;
import com.jh.net.JHUnsupportedEncodingException;
import com.jh.net.NoNetWorkException;
import com.jh.placerTemplate.model.BacLayoutMenu;
import com.jh.templateinterface.event.OnLayoutAndMenuEvent;
import com.jh.util.GsonUtil;

public class HttpRequestUtil {

    /**
     * 版本获取接口
     *
     * @return
     */
    public static String GetLayoutMenu() {
        // Endpoint is the configured "BACAddressCustom" base address followed by the service path.
        return AddressConfig.getInstance().getAddress("BACAddressCustom") + "Pelmedor.AMP.BAC.BP.CreateTemplateAPKBP.svc/GetAppLayoutMenuInfo";
    }

    /**
     * ES活动列表的获取接口
     *
     * @return
     */
    public static String GetESNetList() {
        // Endpoint is the configured "ZPH" base address followed by the activity list path.
        return AddressConfig.getInstance().getAddress("ZPH") + "Pelmedor.AMP.ZPH.SV.ActivitySV.svc/GetActivityList";
    }

    public static void getAppLayoutMenuInfo() {
        // Default entry point; the posted event gets flag false.
        getAppLayoutMenuInfo(false);
    }

    /**
     * isFlag is not used in the request, only copied into the posted event.
     */
    public static void getAppLayoutMenuInfo(final Boolean isFlag) {

        PackageManager pm = AppSystem.getInstance().getContext().getPackageManager();
        PackageInfo info = null;
        try {
            // If the package lookup fails, info stays null and appVersion is sent as 1.
            info = pm.getPackageInfo(AppSystem.getInstance().getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        try {
            JHHttpClient webClient = ContextDTO.getWebClient();
            JsonObject request = new JsonObject();
            request.addProperty("packageId", 1);
            request.addProperty("appVersion", info == null ? 1 : info.versionCode);
            request.addProperty("appId", AppSystem.getInstance().getAppId());
            // Sending the stored layoutVersion and approvalFlag tells the server what the client
            // has cached.
            request.addProperty("layoutVersion", SharedPreferencesUtil.getInstance().getLayoutVersion());
            request.addProperty("approvalFlag", SharedPreferencesUtil.getInstance().getApprovalFlag());
            // Reset before the request so the count for this response starts from zero.
            successCount = 0;
            String retJsonStr = webClient.requestGzip(GetLayoutMenu(), request.toString());
            // A null parse result causes a return below, with no download and no event.
            final BacLayoutMenu layoutMenu = GsonUtil.parseMessage(retJsonStr, BacLayoutMenu.class);
            // 需要下载完成的文件数，全部完成后才发送事件
            final int fileCount = layoutMenu == null ? 0 : (layoutMenu.getAndroidMenuUrl() != null ? 1 : 0)
                    + (layoutMenu.getLayoutUrl() != null ? 1 : 0) + (layoutMenu.getColumnLayoutUrl() != null ? 1 : 0);
            // The null check comes after fileCount because the ternary above already handles null.
            if (layoutMenu == null) {
                return;
            }
            String version = SharedPreferencesUtil.getInstance().getLayoutVersion();
            // The cache check applies only when both versions are non-empty; otherwise the files
            // are always downloaded.
            if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(layoutMenu.getLayoutVersion())) {
                int cachedVersion = 0;
                int serverVersion = 0;
                try {
                    // An unparsable version stays 0; for example, cached "abc" against server "3"
                    // gives 0 >= 3, which is false, so the download goes ahead.
                    cachedVersion = Integer.valueOf(version);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    serverVersion = Integer.valueOf(layoutMenu.getLayoutVersion());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // 缓存版本号不低于服务器版本号且审核开关为1时，使用缓存
                if (cachedVersion >= serverVersion && "1".equalsIgnoreCase(SharedPreferencesUtil.getInstance().getApprovalFlag())) {
                    return;
                }
            }

            // Captured as a final variable so the download callbacks can put it in the event.
            final String versionLayout = layoutMenu.getLayoutVersion();
            // Each non-null URL downloads to a fixed file name in the files directory. If all
            // three URLs are null, fileCount is 0 and no event is ever posted.
            if (layoutMenu.getAndroidMenuUrl() != null) {
                DownloadService.getInstance().executeAdvanceDownloadTask(layoutMenu.getAndroidMenuUrl(), AppSystem.getInstance().getContext().getFilesDir() + "/menuUrl_old.xml", new DownloadListener() {
                    @Override
                    public void failed(String url, Exception e) {

                    }

                    @Override
                    public void success(String url, String saveLocation) {
                        // Example: menu and layout URLs are present and the column URL is null, so
                        // fileCount is 2. The first success makes the count 1, and the second
                        // makes it 2 and posts the event.
                        successCount++;
                        // The expected count is the number of files this response downloads.
                        if (successCount == fileCount) {
                            OnLayoutAndMenuEvent event = new OnLayoutAndMenuEvent("", 0);
                            event.setFlag(isFlag);
                            event.setVersion(versionLayout);
                            EventControler.getDefault().post(event);
                        }
                    }

                    @Override
                    public void setDownloadedSize(float downloadedCount) {

                    }

                    @Override
                    public void setDownAllSize(float downCount) {

                    }
                });

            }
            if (layoutMenu.getLayoutUrl() != null) {
                DownloadService.getInstance().executeAdvanceDownloadTask(layoutMenu.getLayoutUrl(), AppSystem.getInstance().getContext().getFilesDir() + "/layoutUrl_old.xml", new DownloadListener() {

                    @Override
                    public void success(String url, String saveLocation) {
                        successCount++;
                        if (successCount == fileCount) {
                            OnLayoutAndMenuEvent event = new OnLayoutAndMenuEvent("", 0);
                            event.setFlag(isFlag);
                            event.setVersion(versionLayout);
                            EventControler.getDefault().post(event);
                        }
                    }

                    @Override
                    public void failed(String url, Exception e) {

                    }

                    @Override
                    public void setDownloadedSize(float downloadedCount) {

                    }

                    @Override
                    public void setDownAllSize(float downCount) {

                    }
                });
            }
            if (layoutMenu.getColumnLayoutUrl() != null) {
                DownloadService.getInstance().executeAdvanceDownloadTask(layoutMenu.getColumnLayoutUrl(), AppSystem.getInstance().getContext().getFilesDir() + "/Layout_two_stage_old.xml", new DownloadListener() {
                    @Override
                    public void failed(String url, Exception e) {

                    }

                    @Override
                    public void success(String url, String saveLocation) {
                        successCount++;
                        if (successCount == fileCount) {
                            OnLayoutAndMenuEvent event = new OnLayoutAndMenuEvent("", 0);
                            event.setFlag(isFlag);
                            event.setVersion(versionLayout);
                            EventControler.getDefault().post(event);
                        }
                    }

                    @Override
                    public void setDownloadedSize(float downloadedCount) {

                    }

                    @Override
                    public void setDownAllSize(float downCount) {

                    }
                });
            }
        } catch (JHNetIOException e) {
            // Network and client errors are only printed; the caller gets no event and no signal.
            e.printStackTrace();
        } catch (JHUnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ContextDTO.UnInitiateException e) {
            e.printStackTrace();
        } catch (JHHttpClient.ResponseErrorException e) {
            e.printStackTrace();
        } catch (NoNetWorkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all three callbacks and by every call, so concurrent fetches would mix their
     * counts.
     */
    private static int successCount = 0;
}
