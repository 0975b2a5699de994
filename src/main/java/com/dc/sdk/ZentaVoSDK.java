/*
 * Bridges the DC SDK layer to SGAPI: initSDK registers an activity-callback adapter with DCSDK
 * that forwards lifecycle events to SGAPI, and SGAPI's answers return through mSGSdkCallBack,
 * which turns them into DCSDK result codes and login data. SGAPI itself is initialised only when
 * the adapter's onCreate fires, either at once or, on Android 6.0 and later, after a permission
 * request with code 1 returns through onRequestPermissionsResult. Login, logout, exit, role data
 * and payment calls map DC parameter objects onto SG ones and pass DCSDK's current activity.
 */
package com.dc.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zentavo.game.sdk.SGPayParams;
import com.zentavo.game.sdk.SGSDKCallBack;
import com.zentavo.game.sdk.SGUserExtraData;
import com.zentavo.game.sdk.verify.SGToken;
import com.zentavo.mobile.SGAPI;

import java.util.ArrayList;
import java.util.List;

public class ZentaVoSDK {
    /**
     * Created lazily on the first getInstance call and shared by ZentaVoUser and the registered
     * callbacks.
     */
    private static ZentaVoSDK instance = null;
    /**
     * Runtime permissions checked before SGAPI init; any that are not granted are requested
     * together.
     */
    private static final String[] PERMISSIONS_STORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};
    private String TAG = "dcsdk";
    UserParams userParams;
    /**
     * Fixed JSON with zeroed real-name fields, attached only by loginSuccess.
     */
    private String realNameInfo = "{\"isRealUser\":\"0\"," +
            "\"birthday\":\"0\"," +
            "\"isEighteen\":\"0\"," +
            "\"idNumber\":\"0\"," +
            "\"age\":0}";

    private boolean isResume = false;
    private boolean isOnCreate = false;
    /**
     * Holds the permissions still ungranted at the last verifyStoragePermissions call.
     */
    List<String> permissionList = new ArrayList<>();//用于已存储权限申请


    private ZentaVoSDK() {
    }

    public static ZentaVoSDK getInstance() {
        if (ZentaVoSDK.instance == null) {
            ZentaVoSDK.instance = new ZentaVoSDK();
        }
        return ZentaVoSDK.instance;
    }


    /**
     * Only registers the adapter; SGAPI is not initialised yet. The try/catch covers the
     * registration, not the later callbacks.
     */
    public void initSDK(final SDKParams sdkParams) {
        try {
            System.out.println(TAG + "-----------init sdk");
            DCSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    SGAPI.getInstance().onActivityResult(requestCode, resultCode, data, DCSDK.getInstance().getContext());
                }

                public void onPause() {
                    SGAPI.getInstance().onPause();
                }

                public void onResume() {
                    SGAPI.getInstance().onResume();
                }

                public void onNewIntent(Intent newIntent) {
                    SGAPI.getInstance().onNewIntent(newIntent);
                }

                @Override
                public void onStop() {
                    // Skips forwarding when DCSDK has no current activity.
                    if (DCSDK.getInstance().getContext() != null)
                        SGAPI.getInstance().onStop();
                }

                @Override
                public void onDestroy() {
                    SGAPI.getInstance().onDestroy();
                }

                @Override
                public void onRestart() {
                    SGAPI.getInstance().onRestart();
                }

                @Override
                public void onCreate() {

                    // SGAPI gets onCreate with a null bundle on every call, while parseSDKParams
                    // runs only on the first call because of isOnCreate.
                    SGAPI.getInstance().onCreate(null);
                    if (!ZentaVoSDK.this.isOnCreate) {
                        ZentaVoSDK.this.isOnCreate = true;
                        ZentaVoSDK.this.parseSDKParams(sdkParams);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                        // A true result means all three permissions are already granted; otherwise
                        // a request has been started and init waits for
                        // onRequestPermissionsResult.
                        if (ZentaVoSDK.this.verifyStoragePermissions(DCSDK.getInstance().getContext())) {
                            init();
                        }
                    } else {
                        init();
                    }
                }

                public void onStart() {
                    SGAPI.getInstance().onStart();
                }

                @Override
                public void onBackPressed() {
                    super.onBackPressed();
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    super.onConfigurationChanged(newConfig);
                    SGAPI.getInstance().onConfigurationChanged(newConfig);
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    switch (requestCode) {
                        // Code 1 matches the request made in verifyStoragePermissions; an empty
                        // grantResults array skips the whole branch, so init is not called.
                        case 1:
                            //grantResults数组与权限列表相对应，元素值为两种：PackageManager.PERMISSION_GRANTED和PackageManager.PERMISSION_DENIED。
                            if (grantResults.length > 0) {
                                //发现了拒绝的权限则将权限加入拒绝数组中，可以拿来给用户提示语。
                                List<String> denyList = new ArrayList<>();
                                List<String> allowList = new ArrayList<>();
                                // grantResults is parallel to permissions, so index i classifies
                                // permissions[i].
                                for (int i = 0; i < grantResults.length; i++) {
                                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                                        denyList.add(permissions[i]);
                                    else
                                        allowList.add(permissions[i]);
                                }
                                if (allowList.containsAll(permissionList)) {
                                    System.out.println(ZentaVoSDK.this.TAG + "-----------baize init sdk--onRequestPermissionResult");
                                    permissionList.clear();
                                }
                                // isPermission was set when the request was made, so init runs
                                // after the dialog whether the permissions were granted or denied.
                                if (isPermission) {
                                    init();
                                }
                            }
                            break;
                        default:
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init() {
        // Results of this call arrive in mSGSdkCallBack.
        SGAPI.getInstance().initSDK(DCSDK.getInstance().getContext(), mSGSdkCallBack);
    }

    private final SGSDKCallBack mSGSdkCallBack = new SGSDKCallBack() {

        @Override
        public void onInitResult(int code) {
            // Only 0 counts as success: 0 gives onResult(1), any other value, e.g. -1, gives
            // onResult(2).
            if (code == 0) { //初始化成功
                DCSDK.getInstance().onResult(1, "init success");
            } else { //初始化失败
                DCSDK.getInstance().onResult(2, "init fail");
            }
        }

        @Override
        public void onPermissionsResult(int code) {

        }

        @Override
        public void onLoginResult(SGToken result) {
            // On success the user ID is turned into a string by concatenation, e.g. 123 becomes
            // "123"; a failure reports code 5 with no user data.
            if (result.isSuc()) {
                UserParams userParams = new UserParams();
                userParams.setUserName(result.getUsername());
                userParams.setToken(result.getToken());
                userParams.setUserId(result.getUserID() + "");
                DCSDK.getInstance().onLoginResult(userParams);
            } else {
                DCSDK.getInstance().onResult(5, "登录失败");
            }
        }

        //注销(切换账号)调用.
        @Override
        public void onLogoutResult(int code) {
            Log.i("Zentavo", "logout success");
            // Only -81 calls onSwitchAccount; -82 and any other code do nothing beyond the log
            // line above.
            switch (code) {
                case -81:
                    DCSDK.getInstance().onSwitchAccount();
                    break;
                case -82:
                    break;
                default:

                    return;

            }
        }

        @Override
        public void onExit() {
            // Finishes DCSDK's current activity, then ends the whole process with status 0.
            DCSDK.getInstance().getContext().finish();
            System.exit(0);
        }

        @Override
        public void onLoginCancel() {
            DCSDK.getInstance().onResult(6, "取消登录");
        }

        //支付
        @Override
        public void onPayResult(int code) {
            // -62 maps to code 10 and -61 to code 11; any other code is dropped without notifying
            // DCSDK.
            switch (code) {
                case -62://支付成功
                    DCSDK.getInstance().onResult(10, "支付成功");
                    break;
                case -61://支付失败
                    DCSDK.getInstance().onResult(11, "支付失败");
                    break;
                default:
                    break;
            }
        }
    };

    public void login() {
        SGAPI.getInstance().login(DCSDK.getInstance().getContext());
    }

    public void logout() {
        SGAPI.getInstance().logout(DCSDK.getInstance().getContext());
    }

    public void exit() {
        SGAPI.getInstance().exit(DCSDK.getInstance().getContext());
    }

    /**
     * Fields with no DC counterpart get fixed values: guild level "0", profession ids 0,
     * profession role name "无" and an empty extension.
     */
    public void submitExtraData(UserExtraData extraData) {
        SGUserExtraData zentavoSubmitData = new SGUserExtraData();
        zentavoSubmitData.setDataType(extraData.getDataType());
        zentavoSubmitData.setServerID(extraData.getServerID());//服务器id
        zentavoSubmitData.setServerName(extraData.getServerName());//服务器名称
        zentavoSubmitData.setRoleName(extraData.getRoleName());//角色名字
        zentavoSubmitData.setRoleLevel(extraData.getRoleLevel());//等级
        zentavoSubmitData.setRoleID(extraData.getRoleID());//角色id
        zentavoSubmitData.setMoneyNum(extraData.getMoneyNum() + "");//金钱数量
        zentavoSubmitData.setRoleCreateTime(extraData.getRoleCreateTime());//角色创建时间
        zentavoSubmitData.setGuildId(extraData.getPartyID());//公会ID
        zentavoSubmitData.setGuildName(extraData.getPartyName());//公会名字
        zentavoSubmitData.setGuildLevel("0");//公会等级
        zentavoSubmitData.setGuildLeader(extraData.getPartyMasterName());//会长名字
        try {
            // A null or non-numeric power such as "12k", or one above Integer.MAX_VALUE, makes
            // parseInt throw NumberFormatException and is sent as 0.
            zentavoSubmitData.setPower(Integer.parseInt(extraData.getPower()));//玩家能力评分
        } catch (NumberFormatException e) {
            zentavoSubmitData.setPower(0L);
            e.printStackTrace();
        }

        zentavoSubmitData.setProfessionid(0);
        zentavoSubmitData.setProfession(extraData.getProfessionName());
        // Gender 0 becomes "男"; any other value, not just 1, becomes "女".
        zentavoSubmitData.setGender(extraData.getRoleGender() == 0 ? "男" : "女");
        zentavoSubmitData.setProfessionroleid(0);
        zentavoSubmitData.setProfessionrolename("无");
        try {
            // Same fallback as power: an unparsable or null vip string is sent as 0.
            zentavoSubmitData.setVip(Integer.parseInt(extraData.getVip()));//玩家vip等级
        } catch (NumberFormatException e) {
            zentavoSubmitData.setVip(0);
            e.printStackTrace();
        }
        zentavoSubmitData.setExtension("");//透传参数
        SGAPI.getInstance().submitExtendData(DCSDK.getInstance().getContext(), zentavoSubmitData);
    }

    public void pay(PayParams params) {
        SGPayParams sdkParams = new SGPayParams();
        // Quantity 1 and coin count 100 are fixed, not taken from params.
        sdkParams.setBuyNum(1);//购买数量
        sdkParams.setCoinNum(100);//虚拟币数量
        // The DC order ID is passed as the extension.
        sdkParams.setExtension(params.getOrderID());//支付附加参数
        // Divides the DC price by 100 before passing it, e.g. 600 is passed as 6.
        sdkParams.setPrice(params.getPrice() / 100);//支付金额
        sdkParams.setProductId(params.getProductId());//商品id
        sdkParams.setProductName(params.getProductName());//商品名字
        sdkParams.setProductDesc(params.getProductDesc());//商品描述
        sdkParams.setRoleId(params.getRoleId());//角色id
        // roleLevel must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException, which is not caught here, and SGAPI.pay is never reached.
        sdkParams.setRoleLevel(Integer.parseInt(params.getRoleLevel()));//角色等级
        sdkParams.setRoleName(params.getRoleName());//角色名字
        sdkParams.setServerId(params.getServerId());//服务器id
        sdkParams.setServerName(params.getServerName());//服务器名字
        sdkParams.setVip(params.getVip());//角色vip等级
        SGAPI.getInstance().pay(DCSDK.getInstance().getContext(), sdkParams);
    }

    private boolean isInit = false;//是否初始化
    private boolean isPermission = false;//是否有申请权限

    /**
     * Returns true only if all three permissions are already granted. For example, with storage
     * granted but phone state not, the list holds one entry, a request with code 1 starts and
     * false is returned.
     */
    public boolean verifyStoragePermissions(final Activity activity) {
        boolean requestStorage = true;
        // Cleared so entries from an earlier check are not requested again.
        permissionList.clear();

        //判断权限，未被允许的权限放入权限列表
        for (String permission : PERMISSIONS_STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {//请求未被同意
                requestStorage = false;
                permissionList.add(permission);//已申请未同意的权限
            }
        }

        if (!permissionList.isEmpty()) {//存在未同意权限
            // Never reset to false, so from here on every code-1 permission result with a
            // non-empty array leads to init.
            isPermission = true;
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 1);

        }


        return requestStorage;
    }

    private void parseSDKParams(SDKParams sdkParams) {
    }

    private void loginSuccess(UserParams userParams) {
        // Adds the fixed realNameInfo JSON before passing the user on; the login callback above
        // sends its own UserParams without it.
        userParams.setRealUserInfo(this.realNameInfo);
        DCSDK.getInstance().onLoginResult(userParams);
    }

}
