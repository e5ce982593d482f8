/*
 * Shows the signed-in user's name and account id and lets them set push alerts: on or off, a start
 * time, an end time and an interval in hours, all kept in sync with a server. It also offers an
 * update check, feedback, favorites and logout. onCreate wires the listeners in initView, then
 * initData reads the local user row and fills the alert settings, from the server when online or
 * from cached values when offline. The alert TextViews are the shared state: each checkbox change
 * or confirmed picker value is written there first, and setSendTime then posts all four values
 * read back from them. A server-confirmed save is mirrored into ValueStorage for later offline
 * use.
 */
package com.baidu.publicsentiment.publicsentiment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.publicsentiment.base.BaseActivity;

import dao.DaoMaster;
import dao.UserDao;

import java.util.List;

import model.User;

import network.AsyncHttpClient;
import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUpdateUtil;
import utils.DeviceId;
import utils.NetUtil;
import utils.ValueStorage;

import widget.TimePickerPopupWindow;

/**
 * Screen for account info, push-alert settings, update, feedback, favorites and logout. The three
 * pickers share one popup field, so opening any picker closes the one already shown.
 */
public class SettingActivity extends BaseActivity{

    /**
     * Shared HTTP client taken in initData. Every request here goes through it, so initData must
     * run before any listener can post.
     */
    private AsyncHttpClient mClient;

    private RelativeLayout mUpadte;//升级
    private RelativeLayout mFavorite;//收藏
    private RelativeLayout mFeedBack;//意见反馈
    /**
     * Holds the start, end and interval rows, which are shown only while the push checkbox is
     * checked.
     */
    private LinearLayout mSendTime;//推送相关时间布局
    private TextView mAcount;//账户id
    private TextView mName;//用户名
    protected TextView mLogout;//登出
    private CheckBox mSend;//是否热点推送
    private RelativeLayout mSendTimeStart;//推送开始时间
    private RelativeLayout mSendTimeEnd;//推送结束时间
    private RelativeLayout mSendTimeInterval;//推送时间间隔
    private TextView mSendTimeStartValue;//推送开始时间显示
    private TextView mSendTimeEndValue;//推送结束时间显示
    private TextView mSendTimeIntervalValue;//推送间隔显示
    /**
     * Each of these three fields holds the listener built the last time its picker was opened. A
     * new one replaces it on every click of the row.
     */
    protected View.OnClickListener mStartTimeOnClick = null;//推送时间开始时间点击
    protected View.OnClickListener mEndTimeOnClick = null;//推送时间结束时间点击
    protected View.OnClickListener mIntervalTimeOnClick = null;//推送时间间隔点击
    /**
     * Single popup reused by the start, end and interval pickers. Each setter dismisses the
     * current popup before replacing this reference.
     */
    protected TimePickerPopupWindow mTimePickerPopupWindow = null;//时间选择
    private TextView mUpdateVersion;//显示当前版本


    /**
     * Row from the local database whose State is 1. It stays null when no such row exists.
     */
    private User user;
    private UserDao userDao;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Views must be bound before initData, because initData writes straight into them.
        initView();
        initData();
    }



    /**
     * 初始化控件
     */
    private void initView() {
        mName= (TextView) findViewById(R.id.mine_name);
        mAcount= (TextView) findViewById(R.id.mine_id);
        mSend= (CheckBox) findViewById(R.id.mine_send);
        mSendTime= (LinearLayout) findViewById(R.id.mine_send_time);
        mFavorite= (RelativeLayout) findViewById(R.id.mine_favorte);
        mFeedBack= (RelativeLayout) findViewById(R.id.mine_feedback);
        mSendTimeStart= (RelativeLayout) findViewById(R.id.mine_send_time_start);
        mSendTimeStartValue= (TextView) findViewById(R.id.mine_send_time_start_value);
        mSendTimeEnd= (RelativeLayout) findViewById(R.id.mine_send_time_end);
        mSendTimeEndValue= (TextView) findViewById(R.id.mine_send_time_end_value);
        mSendTimeInterval= (RelativeLayout) findViewById(R.id.mine_send_time_interval);
        mSendTimeIntervalValue= (TextView) findViewById(R.id.mine_send_time_interval_value);
        mLogout= (TextView) findViewById(R.id.mine_logout);
        mUpadte= (RelativeLayout) findViewById(R.id.mine_update);
        mUpdateVersion= (TextView) findViewById(R.id.mine_update_version);

        /**
         * 点击升级
         */
        mUpadte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(SettingActivity.this, "personalcenter_update", "个人中心页面点击版本更新次数");
                AppUpdateUtil.getInstance(SettingActivity.this).checkNewAppVersion();
            }
        });
        /**
         * 点击登出
         */
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(SettingActivity.this, "logoff", "退出登录按钮点击次数");
                showTips();
            }
        });

        /**
         * 推送时间间隔点击
         */
        mSendTimeInterval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIntervalTimeOnClick(v);
            }
        });
        /**
         * 推送结束时间点击
         */
        mSendTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndTimeOnClick(v);
            }
        });

        /**
         * 推送开始时间点击
         */
        mSendTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStartTimeOnClick(v);
            }
        });

        /**
         * 点击意见反馈
         */
        mFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(SettingActivity.this, "personalcenter_feedback", "个人中心页面点击意见反馈次数");
                Intent intent=new Intent(SettingActivity.this,FeedBackActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        /**
         * 点击收藏
         */
        mFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(SettingActivity.this, "personalcenter_collection", "");
                Intent intent=new Intent(SettingActivity.this,FavoriteAcitivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        /**
         * 点击选择是否推送
         */
        mSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StatService.onEvent(SettingActivity.this, "personalcenter_pushsetting", "个人中心页面舆情推送设置次数");
                // Hides or shows the time rows. Settings are posted both when push is turned on
                // and when it is turned off.
                if (isChecked) {
                    mSendTime.setVisibility(View.VISIBLE);

                } else {
                    mSendTime.setVisibility(View.GONE);

                }
                // Posts is_alert together with whatever start, end and interval the rows currently
                // show.
                setSendTime();
            }
        });
    }

    /**
     * Order matters: the client and DAO must exist before the user lookup and the settings
     * request, and getName needs the user that loadCurrentUser finds.
     */
    private void initData() {
        mClient = HttpManager.getHttpClientInstance();
        userDao = DaoMaster.getDefaultDaoSession(this).getUserDao();
        loadCurrentUser();
        getName();
        getSendTime();
        getVersionName();
    }

    /**
     * 获取当前版本名字
     */
    private void getVersionName() {
        // Label is the name returned by AppUpdateUtil with "V " in front, so a name "1.2" shows as
        // "V 1.2".
        String version = "V "+AppUpdateUtil.getInstance(this).getNewVersionName();
        mUpdateVersion.setText(version);
    }

    /**
     * 获取当前用户数据
     */
    private void loadCurrentUser() {
        // Only users with State equal to 1 are fetched. If several match, the first one returned
        // is used.
        List<User> list = userDao.queryBuilder().where(UserDao.Properties.State.eq(1)).list();
        if (list!=null&&list.size()>0){
            user=list.get(0);
        }

    }

    /**
     * 显示当前用户名字和账户id
     */
    private void getName() {
        // Requires loadCurrentUser to have found a row. With none, user is null at this point.
        mName.setText(user.getName());
        mAcount.setText(user.getUcid());

    }

    /**
     * 设置推送时间
     */
    private void setSendTime() {
        // Turns the shown interval into a bare number by cutting its last two characters. For
        // example, "4小时" (length 3) becomes substring(0, 1), which is "4". The text must be at
        // least two characters long, as the texts set in getSendTime are.
        String s = mSendTimeIntervalValue.getText().toString();
        s=s.substring(0,s.length()-2);
        String c;
        if (mSend.isChecked()){
            c = "1";//代表让服务器推送
        }else {
            c = "0";//代表不让服务器推送
        }
        // Base parameters come from HttpManager. The lines below add the alert flag, the interval,
        // the start time, the end time and the channel id, each read at the moment of the call.
        RequestParams params = HttpManager.getBaseRequestParams(this);
            params.put("is_alert",c);
        /*
        推送时间间隔
         */
            params.put("alert_interval_time",s);
        /*
        推送开始时间
         */
            params.put("start_time",mSendTimeStartValue.getText().toString());
        /*
        推送结束时间
         */
            params.put("end_time",mSendTimeEndValue.getText().toString());

        params.put("channel_id",ValueStorage.getString("channel_id"));

        // Both a success code and a true data flag are needed to count as saved. Only then are the
        // shown values cached, so a failed save leaves the previous cache in place.
        mClient.post(this, "http://sentiment.example/api/v1/updatealertconfig", params, new StringHttpResponseHandler() {
            @Override
            public void onSuccess(String content) throws JSONException {
                JSONObject jsonObject=new JSONObject(content);
                if (jsonObject.getInt("code")==HttpManager.SUCCESS && jsonObject.getBoolean("data")){
                    Toast.makeText(SettingActivity.this,"设置成功",Toast.LENGTH_SHORT).show();
                    ValueStorage.put("send_time_start", mSendTimeStartValue.getText().toString());
                    ValueStorage.put("send_time_end", mSendTimeEndValue.getText().toString());
                    // Stored with its unit, for example "4小时", which is the same form getSendTime
                    // reads back when offline.
                    ValueStorage.put("send_time_interval", mSendTimeIntervalValue.getText().toString());
                }else {
                    Toast.makeText(SettingActivity.this,"没有设置成功，可能是没有网络",Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(SettingActivity.this,"没有设置成功，可能是没有网络",Toast.LENGTH_SHORT).show();
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * 获取当前设置的推送时间
     */
    private void getSendTime() {

        // Offline, fields come from the values last cached after a successful save or load. The
        // defaults are 09:00, 18:00 and "4小时". The checkbox is not touched, so it keeps its layout
        // state.
        if (!NetUtil.isNetworkAvailable(this)){
            String send_time_start = ValueStorage.getString("send_time_start", "09:00");
            mSendTimeStartValue.setText(send_time_start);
            String send_time_end = ValueStorage.getString("send_time_end", "18:00");
            mSendTimeEndValue.setText(send_time_end);
            String send_time_interval = ValueStorage.getString("send_time_interval", "4小时");
            mSendTimeIntervalValue.setText(send_time_interval);
        }else {
            RequestParams params = HttpManager.getBaseRequestParams(this);
            // Fetching the config sends the device id, whereas saving it sends the channel id.
            params.put("device_id", DeviceId.getDeviceID(this));
            mClient.post(this, "http://sentiment.example/api/v1/getalertconfig", params, new StringHttpResponseHandler() {
                @Override
                public void onSuccess(String content) throws JSONException {
                    JSONObject jsonObject=new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // On any other code nothing is shown or cached, so the rows keep their layout
                    // text. No failure handler is given for this request.
                    if (code==HttpManager.SUCCESS){
                        //json解析
                        JSONObject data = jsonObject.getJSONObject("data");
                        //推送开始时间
                        mSendTimeStartValue.setText(data.getString("start_time"));
                        //推送结束时间
                        mSendTimeEndValue.setText(data.getString("end_time"));
                        //推送时间间隔
                        mSendTimeIntervalValue.setText(data.getString("alert_interval_time") + "小时");
                        //是否推送 (set after the times: a change posts the times shown)
                        int isalert = data.getInt("is_alert");
                        if (isalert ==1){
                            // setChecked fires the checkbox listener only when the checked state
                            // actually changes. When it does, the visibility update and the
                            // setSendTime post both follow. When the state is already equal,
                            // nothing is posted.
                            mSend.setChecked(true);
                        }else {
                            mSend.setChecked(false);
                        }

                        // Caches the values exactly as displayed, with the interval unit included,
                        // for the offline path above.
                        ValueStorage.put("send_time_start", mSendTimeStartValue.getText().toString());
                        ValueStorage.put("send_time_end", mSendTimeEndValue.getText().toString());
                        ValueStorage.put("send_time_interval", mSendTimeIntervalValue.getText().toString());

                    }
                    super.onSuccess(content);
                }
            });

        }

    }

    /**
     * 退出登录
     */
    private void logOut() {
        RequestParams params = HttpManager.getBaseRequestParams(this);
        // Any success response triggers sign-out. The body is not parsed.
        mClient.post(this, "http://sentiment.example/api/v1/logout", params, new StringHttpResponseHandler() {
            @Override
            public void onSuccess(String content) throws JSONException {
                // When no user was loaded, a success response does nothing, and the screen stays
                // as it is.
                if (user!=null){
                    //退出成功
                    Toast.makeText(getApplicationContext(),"退出成功",Toast.LENGTH_LONG).show();
                    // Removes the local user row and clears the login flags, so the next launch
                    // finds no signed-in user.
                    userDao.delete(user);
                    ValueStorage.put("login_success", false);
                    ValueStorage.put("current_user_id", "");
                    // Sends the user to the home screen before the process ends.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SettingActivity.this.startActivity(intent);

                    // Ends the whole app process right after leaving, so no in-memory state
                    // survives the logout.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Toast.makeText(getApplicationContext(), "退出失败，请检查网络", Toast.LENGTH_LONG).show();
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 点击退出提示框
     */
    private void showTips() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提醒").setMessage("是否退出程序").setPositiveButton("确定",  new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button starts the logout request. Cancel just closes the
                // dialog.
                logOut();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();// 创建对话框
       alertDialog.show();// 显示对话框
    }

    /**
     * 时间开始选择
     * @param v
     */
    protected void setStartTimeOnClick(View v) {
        mStartTimeOnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the confirm button changes anything. Any click in the popup closes it, as
                // handled below.
                switch (v.getId()) {

                    case R.id.btn_sure:
                        String newStartTime = mTimePickerPopupWindow.getTime();
                        String endTime = mSendTimeEndValue.getText().toString();
                        // Times are compared as strings. For zero-padded HH:mm this matches clock
                        // order: "10:00" compared with "18:00" is negative, so it is accepted. A
                        // start equal to or after the end is rejected and the popup closes with
                        // the old value kept.
                        if (newStartTime.compareTo(endTime)>=0){
                            Toast.makeText(SettingActivity.this,"开始时间不能大于结束时间，请重新设置",Toast.LENGTH_LONG).show();
                        }else {
                            mSendTimeStartValue.setText(mTimePickerPopupWindow.getTime());
                            // The new start is posted only after it has passed the check and been
                            // shown, because setSendTime reads the TextView.
                            setSendTime();
                        }

                        break;

                    default:
                        break;
                }
                mTimePickerPopupWindow.dismiss();
            }
        };

        // Closes any picker still open. Without this, the old popup would stay on screen with no
        // field pointing to it.
        if (mTimePickerPopupWindow != null) {
            mTimePickerPopupWindow.dismiss();
        }

        mTimePickerPopupWindow = new TimePickerPopupWindow(this, mStartTimeOnClick,
                false, false);
        //设置选择器的初始值
        mTimePickerPopupWindow.setTime(mSendTimeStartValue.getText().toString());
        mTimePickerPopupWindow.showPopupWindow(v);
    }

    /**
     * 时间结束选择
     * @param v
     */
    protected void setEndTimeOnClick(View v) {
        mEndTimeOnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.btn_sure:
                        String newEndTime = mTimePickerPopupWindow.getTime();
                        String startTime = mSendTimeStartValue.getText().toString();
                        // Mirror of the start check: an end equal to or before the start is
                        // refused. For example, "09:00" against a start of "09:00" gives 0 and is
                        // rejected.
                        if (newEndTime.compareTo(startTime)<=0){
                            Toast.makeText(SettingActivity.this,"结束时间不能小于开始时间，请重新设置",Toast.LENGTH_LONG).show();
                        }else {
                            mSendTimeEndValue.setText(mTimePickerPopupWindow.getTime());
                            setSendTime();
                        }

                        break;

                    default:
                        break;
                }
                mTimePickerPopupWindow.dismiss();
            }
        };

        // Same replacement rule as for the start picker.
        if (mTimePickerPopupWindow != null) {
            mTimePickerPopupWindow.dismiss();
        }

        mTimePickerPopupWindow = new TimePickerPopupWindow(this, mEndTimeOnClick,
                true, false);
        //设置选择器的初始值
        mTimePickerPopupWindow.setTime(mSendTimeEndValue.getText().toString());
        mTimePickerPopupWindow.showPopupWindow(v);
    }

    /**
     * 时间间隔选择
     * @param v
     */
    protected void setIntervalTimeOnClick(View v) {
        mIntervalTimeOnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.btn_sure:
                        // The interval is not range-checked here. Whatever text the picker returns
                        // is shown and posted, after setSendTime cuts its last two characters.
                        mSendTimeIntervalValue.setText(mTimePickerPopupWindow.getNumber());
                        setSendTime();
                        break;

                    default:
                        break;
                }
                mTimePickerPopupWindow.dismiss();
            }
        };

        // Same replacement rule as for the other pickers.
        if (mTimePickerPopupWindow != null) {
            mTimePickerPopupWindow.dismiss();
        }

        mTimePickerPopupWindow = new TimePickerPopupWindow(this, mIntervalTimeOnClick,
                false, true);
        //设置时间间隔
        mTimePickerPopupWindow.setNumber(mSendTimeIntervalValue.getText().toString());
        mTimePickerPopupWindow.showPopupWindow(v);
    }
}
