/*
 * Runs an HTML game inside a web view and links the page to the lduc SDK for login, role reports,
 * payment and exit. On API 19 and up a system web view is built at once; below that the X5 core
 * loads first and the view is built in its callback. Once the network is on, a main-looper timer
 * fetches the game address every 3 s on a worker thread, and the first reply with code 200 stores
 * the URL, sends message 1 to loadHandler to load it, and stops the timer. SDK notifiers hand the
 * login result to the page through a javascript: URL and reload the game on logout, account switch
 * or failed login. The page calls the public methods, and savePlayerInfo must run before
 * megatronPay, which reads the role it stores.
 */
package com.garletix.sytt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lduc.Extend;
import com.lduc.Payment;
import com.lduc.Platform;
import com.lduc.Sdk;
import com.lduc.User;
import com.lduc.entity.GameRoleInfo;
import com.lduc.entity.OrderInfo;
import com.lduc.entity.UserInfo;
import com.lduc.notifier.ExitNotifier;
import com.lduc.notifier.InitNotifier;
import com.lduc.notifier.LoginNotifier;
import com.lduc.notifier.LogoutNotifier;
import com.lduc.notifier.PayNotifier;
import com.lduc.notifier.SwitchAccountNotifier;
import com.tencent.smtt.sdk.QbSdk;
import com.garletix.sytt.utils.AdressBean;
import com.garletix.sytt.utils.WztUserInfo;
import com.garletix.sytt.view.IWebView;
import com.garletix.sytt.view.SystemWebview;
import com.garletix.sytt.view.X5WebView;
import com.garletix.wdws.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Every SDK lifecycle hook is forwarded from the matching Activity callback, and onDestroy ends
 * the whole process.
 */
public class GameWebActivity extends Activity {

    private static final String TAG = "GAMEWEBACTIVITY";

    /**
     * Request code for the single runtime prompt that asks for both the phone-state and the
     * storage permission.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;
    //游戏地址接口地址，系统属性 game.api.path 可指向别的服务器
    private String path = System.getProperty("game.api.path", "https://api.example/api/server/getGameUrl?ver=bsymx_baoyu_jfty_android");
    /**
     * Stays 0 until the SDK's init success callback sets it, so a login before that sends channel
     * 0 to the page.
     */
    private int channelId; //渠道 id
    private boolean isLogin = false;

    private ViewGroup mViewParent;
    private IWebView webView;
    private Activity activity;
    /**
     * Polling handler on the main looper; getGameUrl sets it to null once an address is found,
     * which stops later cleanup from touching it.
     */
    private Handler handler;
    /**
     * Posts itself again on each tick, so it repeats until removed from handler.
     */
    private Runnable runnable;
    /**
     * Main-thread handler whose message 1 loads gameUrl; the worker thread in getGameUrl posts to
     * it across threads.
     */
    private Handler loadHandler;
    /**
     * Set by checkNetworkState in onCreate and read again in onResume, so onCreate must run first.
     */
    private ConnectivityManager manager;
    //关闭第一始加屏幕
    private ImageView game_bg;
    private ImageView loginbg;
    public ProgressBar loadProgressBar;

    /**
     * Last parsed reply from the address endpoint; each tick resets it to null so getGameUrl's
     * guard lets a new request through.
     */
    private AdressBean bean = null;
    /**
     * Role from the latest savePlayerInfo call, used by megatronPay.
     */
    private GameRoleInfo roleInfo;
    public static final int appId = 0;

    /**
     * False while the no-network dialog is up; onResume flips it once a network appears.
     */
    private boolean isNet = false;
    private AlertDialog netDialog; //网络提示框
    /**
     * Empty until a code-200 reply gives the address; onRefresh appends a version to it.
     */
    private String gameUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so both calls come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        Sdk.getInstance().onCreate(this);

        // Created on the main thread without a Looper argument, so its messages run on the main
        // looper.
        loadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "执行 " + msg);
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Does nothing while the X5 view is still being made or before an address
                        // has arrived.
                        if (webView != null && gameUrl != "") {
                            webView.loadGameUrl(gameUrl);
                        }
                        break;
                }
            }
        };

        // Runtime permissions exist only from API 23; older systems grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
//判断是否拥有设备状态和sd卡访问权限
                int phoneStatePermission = ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.READ_PHONE_STATE);
                int storagePermission = ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (phoneStatePermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
                    Log.v(TAG, "有权限");
                    // Runs after onCreate returns, and loads only if by then both the view and
                    // gameUrl are set.
                    loadHandler.sendEmptyMessageDelayed(1, 0);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_PHONE_STATE);

                }
            } catch (Exception e) {
                // If the check itself throws, the permissions are asked for anyway.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_PHONE_STATE);
            }
        }
        // Registers every notifier before Sdk.init, so callbacks fired during init find their
        // listeners.
        initSdk();
        // Kept for the anonymous callbacks, which finish the activity through it.
        activity = this;

        //透明背景
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // When there is no network, the settings prompt is shown instead, and polling starts in
        // onResume once the network is on.
        isNet = checkNetworkState();

        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_game_web);
        // Container that both web view classes take, so it must be found before initWebView.
        mViewParent = findViewById(R.id.web_view);
        //游戏第一始加屏幕
        game_bg = findViewById(R.id.iv_gamebg);
        //加载进度条
        loadProgressBar = findViewById(R.id.progressBar_top);
        //初始化加载进度
        loadProgressBar.setProgress(2);
        // Background shown until the page calls login.
        loginbg = findViewById(R.id.iv_loginbg);
        initWebView();
    }




    /**
     * 启动定时器，每 3s 请求一次游戏地址
     */
    private void startRun() {
        handler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                //定时执行
                handler.postDelayed(runnable, 3000);
                // Clearing bean here lets every tick send a new request, even while an earlier one
                // (up to the 10 s timeouts) is still pending.
                bean = null;
                Log.v(TAG, "请求获取游戏地址");

                getGameUrl();

            }
        };
        // The first tick runs immediately, later ones every 3000 ms.
        handler.postDelayed(runnable, 0);
    }

    private void initSdk(){
        Log.d(TAG,"初始化");
        //设置初始化接口监听器
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // The channel comes from Extend only after init succeeds.
                channelId = Extend.getInstance().getChannelType();
                Log.d(TAG,"初始化成功"+ channelId);
            }

            @Override
            public void onFailed(String code, String message) {
                Log.d(TAG,"初始化失败");
            }
        });

        //设置登录接口监听器
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG,"登录成功");
                //userInfo中包含UID、token

                WztUserInfo wztUserInfo = new WztUserInfo();
                wztUserInfo.setToken(userInfo.getToken());
                wztUserInfo.setUid(userInfo.getUID());
                wztUserInfo.setChannelId(channelId); //渠道编号


                String utoken = toJson(wztUserInfo); //转换 json 字符串

                Log.d(TAG, utoken);


                //回调前端页面
                javaInvokeJs(utoken);
            }

            @Override
            public void onCancel() {
                Log.d(TAG,"取消登录");
            }

            @Override
            public void onFailed(String code,String message) {
                Log.d(TAG,"登录失败");
                // A failed login reloads the game so the page can offer login again.
                onRefresh(); //刷新页面
            }
        });
        //设置登出接口监听器
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG,"退出");
                // After logout the page is reloaded with the same address plus version.
                onRefresh(); // 刷新页面
            }

            @Override
            public void onFailed(String code,String message) {
            }
        });

        //设置游戏内切换账号接口监听器
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG,"切换成功");
                onRefresh(); // 刷新页面
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String code,String message) {

            }
        });
        //设置支付接口监听器
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String CPOrderID, String goodsID, String goodsInfo) {
                Log.d(TAG,"支付成功");
            }

            @Override
            public void onCancel(String CPOrderID) {
                Log.d(TAG,"支付取消");
            }

            @Override
            public void onFailed(String CPOrderID, String goodsID, String goodsInfo) {
                Log.d(TAG,"支付失败");
            }
        });
        //设置退出接口监听器 自定义退出
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG,"退出登录");
                // Finishes the screen, then System.exit ends the process.
                activity.finish();
                System.exit(0);
            }
            @Override
            public void onFailed(String code,String message) {

            }
        });
        //初始化
        Sdk.getInstance().init(this, "YOUR_PRODUCT_KEY", "YOUR_PRODUCT_CODE");
    }






    /**
     * 初始化WebView
     */
    private void initWebView() {

        // API 19+ builds the system view synchronously; older systems wait for the X5 core in
        // initX5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView = new SystemWebview(this, mViewParent);
            webView.setGameWebActivity(this);
            // Without a network the timer is not started here; onResume starts it once the network
            // is back.
            if (isNet) {
                startRun();
                Log.v(TAG, "版本号" + android.os.Build.VERSION.SDK_INT);
            }

        } else {
            initX5();
        }
        // Replaces the handler field; on the system-view path later ticks are posted and removed
        // through this instance, on the same main looper, while on the X5 path startRun replaces
        // it again.
        handler = new Handler(Looper.getMainLooper());
    }

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.e("onViewInitFinished", isX5 + "");
                loadProgressBar.setProgress(2);
                webView = new X5WebView(GameWebActivity.this, null, mViewParent);
                webView.setGameWebActivity(GameWebActivity.this);//设置 CONTEXT 对象
                if (isNet) {
                    startRun();
                }
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // TBS settings must be passed before initX5Environment, which starts loading the core and
        // later calls cb.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(this, cb);
    }

    public void getGameUrl() {
        // A non-null bean means a reply is already parsed since the last tick reset, so no request
        // is sent.
        if (bean != null) {
            return;
        }
        //开启线程从网络上获取
        new Thread(new Runnable() {
            @Override
            public void run() {
                //调用访问网络的方法获取接口返回的数据
                String json = request(path, "");
                if (json != null) {
                    //json转换成对象
                    bean = new Gson().fromJson(json, AdressBean.class);
                    //判断地址有没有获取
                    Log.d(TAG, "Liang" + "path=" + path);
                    // Only code 200 counts; for example, replies with 500, 500 and then 200 leave
                    // the timer running for two more ticks, and the third reply loads the game and
                    // stops it.
                    if (bean != null && bean.getCode() == 200) {
                        gameUrl = bean.getData().getUrl();
                        Log.d(TAG, "gameUrl=" + gameUrl);
                        // Message 1 moves the load onto the main thread, since the view can't be
                        // touched from here.
                        loadHandler.sendEmptyMessageDelayed(1, 0);
                        // Polling stops on the main thread, so that no tick runs meanwhile.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.removeCallbacks(runnable);
                                    handler = null;
                                    Log.v(TAG, "移除");
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * 去掉加载动画与背景图
     */
    public void hideGameBg() {
        // INVISIBLE hides the splash image and progress bar but keeps their layout space.
        game_bg.setVisibility(View.INVISIBLE);
        loadProgressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * 游戏角色上报接口，map 中的字段：
     * zoneId=服务器id  serverID
     * zoneName=服务器名称 serverName
     * roleId=角色id    gameRoleID
     * roleName=角色名称 gameRoleName
     * roleLevel=角色等级 gameRoleLevel
     * partyId=公会id   partyID
     * partyName=公会名字 partyName
     * vip=vip等级      VipLevel
     * roleCtiem=角色创建时间  roleCreateTime
     * scene_Id    创建场景  1=登录 2=创建角色 3=升级
     * <p>
     * 其他数据给默认值
     */
    public void savePlayerInfo(Map<String, String> map) {
        // Keys are read as listed above; any key absent from the map gives null for that field.
        Log.d(TAG, "信息上报" + map);
        GameRoleInfo info = new GameRoleInfo();

        info.setServerID(map.get("zoneId"));
        info.setServerName(map.get("zoneName"));
        info.setGameRoleName(map.get("roleName"));
        info.setGameRoleID(map.get("roleId"));
        info.setGameBalance(map.get("balance")); //游戏币余额
        info.setVipLevel(map.get("vip")); //vip等级
        info.setGameUserLevel(map.get("roleLevel"));
        info.setPartyName(map.get("partyName")); //所属公会名称
        info.setRoleCreateTime(map.get("roleCtiem"));
        info.setPartyId(map.get("partyId"));
        // Fields the page does not send get fixed values.
        info.setGameRoleGender("");             //性别
        info.setGameRolePower(map.get("gameRolePower"));     //角色战力

        info.setPartyRoleId("1");    //角色所属公会id
        info.setPartyRoleName("");   //角色所属公会称谓
        info.setProfessionId("");    //角色职业id
        info.setProfession("");      //角色职业名称
        info.setFriendlist("无");     //游戏好友关系列表

        // Stored before the scene switch, so even an unknown scene id updates the role megatronPay
        // uses.
        roleInfo = info;

        // Throws NumberFormatException if scene_Id is missing or not a number, and then nothing is
        // reported.
        int sceneId = Integer.parseInt(map.get("scene_Id"));

        //上报数据
        switch (sceneId) {
            // Scenes 1 (login) and 3 (level-up) report with false, scene 2 (creation) with true,
            // and any other id only stores the role.
            case 1: //玩家登录时上报 | 角色升级时上报
            case 3:
                Log.d(TAG, "进入游戏|角色升级\n" + toJson(info));
                User.getInstance().setGameRoleInfo(this, info, false);
                break;
            case 2: //角色创建时上报
                Log.d(TAG, "创建角色\n" + toJson(info));
                User.getInstance().setGameRoleInfo(this, info, true);
                break;
            default:
                break;
        }
    }

    /**
     * 支付接口，map 中的字段：
     * amount=支付实际金额    单位为元，如："amount": 1.2
     * subject=订单描述       订单来源描述
     * cpOrderNo=商户唯一标识 唯一标识不可重复
     * productId=商品id       商品id
     * extraInfo= 透传回调CP的信息
     */
    public void megatronPay(Map<String, String> map) {
        Log.d(TAG, "支付信息" + map);
        // Copies the stored role's fields into info, which only feeds the log line below.
        GameRoleInfo info = new GameRoleInfo();
        // roleInfo is set only by savePlayerInfo, so the page must report a role before paying.
        info.setServerID(roleInfo.getServerID());
        info.setServerName(roleInfo.getServerName());
        info.setGameRoleName(roleInfo.getGameRoleName());
        info.setGameRoleID(roleInfo.getGameRoleID());
        info.setGameUserLevel(roleInfo.getGameRoleLevel());
        info.setVipLevel(roleInfo.getVipLevel());
        info.setGameBalance(roleInfo.getGameBalance());
        info.setPartyName(roleInfo.getPartyName());

        // Amount is in yuan, so "1.2" becomes 1.2; a missing or non-numeric value throws before
        // any order is built.
        double amount = Double.parseDouble(map.get("amount"));

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(map.get("cpOrderNo"));//CP 订单
        orderInfo.setGoodsName(map.get("subject"));//商品名称
        // Count is fixed at 1, so amount is the whole order total.
        orderInfo.setCount(1);
        orderInfo.setAmount(amount);
        orderInfo.setGoodsID(map.get("productId"));       //商品ID
        orderInfo.setExtrasParams(map.get("extraInfo"));  //此次支付附带的一些信息

        Log.d(TAG, "支付\n" + toJson(info) + "\n" + toJson(orderInfo));
        Payment.getInstance().pay(this, orderInfo, roleInfo);

    }

    /**
     * 调用登录
     * Java 接口： login()
     */
    public void login() {
        // Hides the login background before the SDK login UI opens; the result arrives through the
        // login notifier.
        loginbg.setVisibility(View.GONE);
        Log.d(TAG, "登录");
        User.getInstance().login(this);
    }

    /**
     * 调用注销
     * Java 接口： logout()
     */
    public void logout() {
        // The outcome arrives through the logout notifier, whose success reloads the page.
        User.getInstance().logout(this);
    }
    public void play() {
    }

    /**
     * 回调前端登录结果
     *
     * @param utoken uToken
     */
    public void javaInvokeJs(final String utoken) {
    /* 子线程修改UI必须加以下代码*/
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The token string is placed inside single quotes of a javascript: URL; for
                // example {"k":1} gives javascript:loginResult('{"k":1}'), which runs loginResult
                // in the page.
                String msg = "javascript:loginResult('" + utoken + "')";
                Log.v(TAG, msg);
                webView.loadGameUrl(msg);
                webView.setLogin(false);
            }
        });
    }


    //Gson 转换 JSON 字符串方法
    public String toJson(Object object) {
        // A new Gson per call, with its default settings.
        return new Gson().toJson(object);
    }

    //activity 生命周期
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity and SDK pause.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        // Back from the settings with the network on: the prompt closes and polling starts. The
        // X5 view, if not made yet, starts it once made.
        if (!isNet && manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable()) {
            // netDialog is non-null here, since isNet is false only when checkNetworkState showed
            // the dialog.
            isNet = true;
            netDialog.dismiss();
            // On the X5 path the view may not exist yet; its callback starts polling because isNet
            // is now true.
            if (webView != null) {
                startRun();
            }
        }

        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop() {
        System.out.println("输出屏幕灭了" + (false));
        if (webView != null) {
            // String.format turns false into the text false, so the page receives
            // lockResult('false') when the screen stops.
            webView.loadGameUrl(String.format("javascript:lockResult('%s')", false));
        }
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
        if (loadHandler != null) {
            // Drops any queued message 1 as well, so no load runs on the destroyed view.
            loadHandler.removeCallbacksAndMessages(null);
            loadHandler = null;
        }

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }

        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        // Ends the process after the SDK's onDestroy.
        System.exit(0);
    }

    @Override
    public void onRestart() {
        System.out.println("输出屏幕亮了" + (true));
        if (webView != null) {
            // Sends lockResult('true') when the screen comes back.
            webView.loadGameUrl(String.format("javascript:lockResult('%s')", true));
        }
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    //退出游戏
    public void exitGame() {
        // If the platform shows its own exit dialog, exit goes straight to the SDK; otherwise a
        // confirm dialog asks first, and its OK ends the process.
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(this);
        } else {
            new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Sdk.getInstance().exit(GameWebActivity.this);
                    activity.finish();
                    System.exit(0);
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    //android 点击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the web view never handles back navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onRefresh() {
        if (webView != null) {
            // Appends the version with "&", so gameUrl must already hold a query; for example
            // ...?a=1 and version 5 give ...?a=1&version=5. Reads bean, so a reply must have been
            // parsed.
            webView.loadGameUrl(gameUrl + "&version=" + bean.getData().getVersion());
        }
    }


    /**
     * Counts the network as on only when an active network exists and reports available; otherwise
     * it shows the settings dialog and returns false.
     */
    private boolean checkNetworkState() {
        boolean flag = false;
        //得到网络连接信息
        manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //去进行判断网络是否连接
        if (manager.getActiveNetworkInfo() != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        if (!flag) {
            setNetwork();
        }
        return flag;
    }


    private void setNetwork() {
        // Each call builds and shows a new dialog.
        Toast.makeText(this, "wifi is closed!", Toast.LENGTH_SHORT).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(GameWebActivity.this);
        // 该方法需传入两个字符串作为参数，第一个表示对话框的标题，第二个表示对话框的内容
        builder.setTitle("网络提示信息");
        builder.setMessage("网络不可用，如果继续，请先设置网络！");
        // 这里是通过事件监听器来设置对话框中的按钮，第一个参数表示按钮上的内容，第二个参数是事件监听器，
        // 即事件响应
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                Intent intent = null;
                // 判断手机系统的版本 即API大于10 就是3.0或以上版本
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(
                            Settings.ACTION_WIFI_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
                // The prompt is shown again after each settings visit. It closes for good when the
                // game resumes with the network on, or 取消 ends the process.
                setNetwork();
            }

        });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                        finish();
                    }
                });

        // Not cancelable, so only its two buttons close it.
        builder.setCancelable(false);
        // 参数都设置完成了，创建并显示出来
        netDialog = builder.show();
    }


    /**
     * 访问网络方法，以 POST 请求地址并返回响应内容，失败时返回 null
     *
     * @param path 请求地址
     * @param data 请求体，为空串时不写入
     */

    public String request(String path, String data) {
        StringBuffer sb = new StringBuffer();
        String response = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setRequestMethod("POST");// 设置请求方式
            // A stalled server fails the request, so the worker threads don't pile up.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // The body is written after connect, through the output stream.
            conn.connect();
            //获取输出流
            if (data != "") {
                OutputStream os = conn.getOutputStream();
                BufferedWriter write = new BufferedWriter(new OutputStreamWriter(os));
                write.write(data);
                write.flush();
                os.close();
            }


            //获取输入流
            InputStream is = conn.getInputStream();
            // Reads UTF-8 and joins lines without separators, so {"code":200} split over two lines
            // comes back as one line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            response = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Also closes the streams left open when reading fails.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

}
