/*
 * Shows live video from one device in up to four player windows, with a paged strip of eight
 * channel buttons and a pager holding the channel page and a pan, zoom, focus and iris control
 * page. onCreate finds the device from the "sn" extra, builds both pages, binds listeners, shows
 * the first channel page and selects window 0, which creates the first player. Clicks and touches
 * act on players[currentWindow], and the player callbacks set or clear entries of channelEnabled,
 * which refreshChannelStates copies onto the buttons of the current page. The layout switches
 * between four windows and one, and leaving needs two back presses within two seconds.
 */
package com.velravik.dvr.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.adapter.ViewPagerAdapter;
import com.velravik.dvr.devicelist.ActionListener;
import com.velravik.dvr.devicelist.PlayerFragment;
import com.velravik.dvr.devicelist.StatusListener;
import com.velravik.dvr.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 实时视频的播放界面
 */
public class DvrLiveVideoActicity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        ActionListener, StatusListener {

    /**
     * 第一个播放窗口的序号
     */
    private final int tabOne = 0;
    /**
     * 第二个播放窗口的序号
     */
    private final int tabTwo = 1;
    /**
     * 第三个播放窗口的序号
     */
    private final int tabThree = 2;
    /**
     * 第四个播放窗口的序号
     */
    private final int tabFour = 3;
    /**
     * 当前窗口
     */
    private int currentWindow = 0; // 当前选中
    /**
     * 退出
     */
    private boolean exiting = false;
    /**
     * 设备
     */
    private Device device;
    /**
     * 通道开闭信息
     */
    private boolean[] channelEnabled;
    /**
     * 第一个播放窗口
     */
    private View windowOne;
    /**
     * 第二个播放窗口
     */
    private View windowTwo;
    /**
     * 第三个播放窗口
     */
    private View windowThree;
    /**
     * 第四个播放窗口
     */
    private View windowFour;
    /**
     * 界面显示模式
     * <ul>
     * <li>1 一个窗口</li>
     * <li>4 四个窗口</li>
     * </ul>
     */
    int mode = 4;
    /**
     * 返回按钮
     */
    private Button backButton;
    /**
     * 切换显示窗口数量图标
     */
    private Button modeButton;
    /**
     * 标头
     */
    private TextView titleText;
    /**
     * 顶部工具条
     */
    private View topBar;
    /**
     * 视频容器
     */
    private View videoContainer;
    /**
     * 第一、二个播放窗口所在的布局
     */
    private View splitLayout;
    /**
     * 第三、四个播放窗口所在的布局
     */
    private View fourLayout;
    /**
     * 底部工具条
     */
    private View bottomBar;
    /**
     * 上次按返回键的时间
     */
    private long lastBackPressTime = 0;
    /**
     * 保存上次填充的上面.因为当设置为横屏时，要取消填充.
     * 当设置为竖屏时，要回复到以前的上面
     */
    private int savedPaddingTop;
    /**
     * 保存上次填充的底部.因为当设置为横屏时，要取消填充.
     * 当设置为竖屏时，要回复到以前的底部
     */
    private int savedPaddingBottom;
    /**
     * Holds the two pages in pageViews, the channel buttons first and the control pad second,
     * through a ViewPagerAdapter.
     */
    private ViewPager pager;
    /**
     * One player per window, indexed like tabOne to tabFour; an entry stays null until its window
     * is first selected, so code that touches other windows checks for null, while code acting on
     * currentWindow relies on selectWindow having created that entry.
     */
    private PlayerFragment[] players = new PlayerFragment[4];
    /**
     * 左边的箭头图片
     */
    ImageView pageLeftArrow;
    /**
     * 右边的箭头图片
     */
    ImageView pageRightArrow;
    /**
     * 上一页
     */
    private ImageButton prevPageButton;
    /**
     * 下一页
     */
    private ImageButton nextPageButton;
    /**
     * 页表
     */
    private List pageViews;
    /**
     * 上一次切换通道的时间
     */
    private long[] lastSwitchTimes = new long[4];
    /**
     * 当前页
     */
    private int pageIndex;
    /**
     * 截屏
     */
    private ImageButton snapshotButton;
    /**
     * 停止
     */
    private ImageButton stopButton;
    /**
     * 录像
     */
    private ImageButton recordButton;
    /**
     * 语音
     */
    private ImageButton talkButton;
    /**
     * 上
     */
    private ImageButton ptzUpButton;
    /**
     * 左
     */
    private ImageButton ptzLeftButton;
    /**
     * 右
     */
    private ImageButton ptzRightButton;
    /**
     * 下
     */
    private ImageButton ptzDownButton;
    /**
     * 变倍大
     */
    private ImageButton zoomInButton;
    /**
     * 变倍小
     */
    private ImageButton zoomOutButton;
    /**
     * 变焦大
     */
    private ImageButton focusNearButton;
    /**
     * 变焦小
     */
    private ImageButton focusFarButton;
    /**
     * 光圈大
     */
    private ImageButton irisOpenButton;
    /**
     * 光圈小
     */
    private ImageButton irisCloseButton;

    /**
     * 当选中视频播放窗口变化的时候
     */
    private void selectWindow(int index) {
        // The chosen window gets one background and the other three get another, so exactly one
        // frame is highlighted at a time.
        currentWindow = index;
        windowOne.setBackgroundResource(index == tabOne ? 2130837818 : 2131165190);
        windowTwo.setBackgroundResource(index == tabTwo ? 2130837818 : 2131165190);
        windowThree.setBackgroundResource(index == tabThree ? 2130837818 : 2131165190);
        windowFour.setBackgroundResource(index == tabFour ? 2130837818 : 2131165190);
        // The player is created on the first selection of a window only; later selections reuse it
        // and keep whatever channel it is playing.
        if (players[currentWindow] == null) {
            players[currentWindow] = new PlayerFragment();
            players[currentWindow].setStateListener(this);
            players[currentWindow].setGestureListener(this);
            // Window 0 shares the activity's Device object; every other window gets a deep copy
            // with its connection id cleared, so a second player does not start from the first
            // window's connection id.
            if (0 == currentWindow) {
                players[currentWindow].setCamera(device);
            } else {
                Device newdevice = device.deepCopy();
                newdevice.clearConnId();
                players[currentWindow].setCamera(newdevice);
            }

            // Window index n goes into the n-th of the containers vwA to vwD.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The array must stay in the same order as tabOne to tabFour, or a player would land
            // in another window's container.
            transaction.add(new int[] {R.id.vwA, R.id.vwB, R.id.vwC, R.id.vwD}[currentWindow], players[currentWindow]);
            transaction.commit();
        }

        // These three read players[currentWindow], which the block above has made non-null, so
        // they must stay after it.
        updateTitle();
        updateRecordIcon();
        updateAudioIcon();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Called once from onCreate after every view has been looked up; a view still null here
        // would fail at its setter.
        backButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        windowOne.setOnClickListener(this);
        windowTwo.setOnClickListener(this);
        windowThree.setOnClickListener(this);
        windowFour.setOnClickListener(this);

        snapshotButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        talkButton.setOnClickListener(this);

        // The bound 8 matches the fixed size of channelButtons built in onCreate.
        for (int i = 0; i < 8; i++) {
            channelButtons[i].setOnClickListener(this);
        }

        nextPageButton.setOnClickListener(this);
        prevPageButton.setOnClickListener(this);

        // The ten control buttons use touch instead of click because onTouch sends a command on
        // press and a separate one on release.
        ptzUpButton.setOnTouchListener(this);
        ptzDownButton.setOnTouchListener(this);
        ptzLeftButton.setOnTouchListener(this);
        ptzRightButton.setOnTouchListener(this);
        zoomInButton.setOnTouchListener(this);
        focusNearButton.setOnTouchListener(this);
        irisOpenButton.setOnTouchListener(this);
        zoomOutButton.setOnTouchListener(this);
        focusFarButton.setOnTouchListener(this);
        irisCloseButton.setOnTouchListener(this);

        pager.setOnPageChangeListener(new LiveVideoPageListener(this));
    }

    /**
     * 切换视频
     */
    private void switchChannel(int index) {
        // Debounces per window: a switch in the same window less than 2000 ms after the previous
        // tap is dropped.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSwitchTimes[currentWindow] < 2000) {
            // The timestamp is updated even for a dropped tap, so rapid tapping keeps extending
            // the lock: switch at 0 ms passes, tap at 1500 is dropped and stamps 1500, tap at 3000
            // is dropped too (1500 after), tap at 3600 passes (2100 after).
            lastSwitchTimes[currentWindow] = currentTime;
            return;
        }

        lastSwitchTimes[currentWindow] = currentTime;
        // A negative channel means this window has not played a channel yet, so no button needs
        // re-enabling.
        int oldIndex = players[currentWindow].getChannel();
        if (oldIndex >= 0) {
            // The channel being left is marked enabled again so its button can be tapped from any
            // window; the new channel's flag is left to the player's callbacks.
            channelEnabled[oldIndex] = true;
            refreshChannelStates();
        }
        players[currentWindow].switchChannel(index);
        updateTitle();
    }

    /**
     * 以下是播放监听
     **/
    @Override
    public final void onAction() {
        // A gesture on a player toggles between four windows and one, the same as the mode button.
        toggleLayout();
    }

    @Override
    public final void onOpenStateChanged(int channel, int progress) {
        // Channel is used as an index into channelEnabled, so negative values must stop here; the
        // other callbacks guard the same way.
        if (channel < 0) {
            return;
        }
        // Progress 1 disables the channel's button, shows a toast with the 1-based number (channel
        // 0 shows as 1) and hands screen orientation to the sensor; 2 or 3 disable it silently;
        // any other value re-enables it with a different toast.
        if (1 == progress) {
            channelEnabled[channel] = false;
            refreshChannelStates();
            ToastUtils.showToast(String.format(getString(2131361966), channel + 1));

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (2 == progress || 3 == progress) {
            channelEnabled[channel] = false;
            refreshChannelStates();
        } else {
            channelEnabled[channel] = true;
            refreshChannelStates();
            ToastUtils.showToast(String.format(getString(2131361967), channel + 1));
        }

        // Icons are refreshed from the current window's player even when the event came from
        // another window.
        updateRecordIcon();
        updateAudioIcon();
    }

    @Override
    public final void onSnapshotTaken(int channel, int errorCode, String errorMessage) {
        if (channel < 0) {
            return;
        }
        // Only error codes 2 and 5 give a toast, code 2 with the player's message; every other
        // code is silent.
        if (2 == errorCode) {
            ToastUtils.showToast(String.format(getString(2131361970), errorMessage));
        } else if (5 == errorCode) {
            ToastUtils.showToastResId(2131361971);
        }
    }

    @Override
    public final void onRecordSaved(int channel, String filename) {
        if (channel < 0) {
            return;
        }
        // The saved file name goes into the toast, then the record icon is redrawn since recording
        // has ended or changed.
        ToastUtils.showToast(String.format(getString(2131361973), filename));
        updateRecordIcon();
    }

    @Override
    public final void onStopStateChanged(int channel, int status) {
        if (channel < 0) {
            return;
        }
        // Status 4 disables the channel's button and any other status re-enables it, each with its
        // own toast showing the 1-based channel number.
        if (4 == status) {
            channelEnabled[channel] = false;
            refreshChannelStates();
            ToastUtils.showToast(String.format(getString(2131361968), channel + 1));
        } else {
            channelEnabled[channel] = true;
            refreshChannelStates();
            ToastUtils.showToast(String.format(getString(2131361969), channel + 1));
        }

        updateRecordIcon();
        updateAudioIcon();
    }

    @Override
    public final void onTalkStartStateChanged(int channel, int action) {
        if (channel < 0) {
            return;
        }

        // Action 1, action 2 and every other value each pick a different message, all formatted
        // with the 1-based channel number.
        ToastUtils.showToast(action == 1 ? String.format(getString(2131361975), channel + 1)
                : action == 2 ? String.format(getString(2131361976), channel + 1)
                : String.format(getString(2131361977), channel + 1));

        updateAudioIcon();
    }

    @Override
    public final void onTalkStopStateChanged(int channel, int action) {
        if (channel < 0) {
            return;
        }
        // Only actions 4 and 0 set a text; for any other action showToast is called with this
        // empty string.
        String message = "";
        if (action == 4) {
            message = String.format(getString(2131361978), channel + 1);
        } else if (action == 0) {
            message = String.format(getString(2131361979), channel + 1);
        }
        ToastUtils.showToast(message);

        updateAudioIcon();
    }

    @Override
    public final void onRecordStartStateChanged(int channel, int action) {
        if (channel < 0) {
            return;
        }
        // Action 2 gives a toast with the channel number, action 5 a fixed message, other actions
        // none; the icon is redrawn in every case.
        if (action == 2) {
            ToastUtils.showToast(String.format(getString(2131361972), channel + 1));
        } else if (action == 5) {
            ToastUtils.showToastResId(2131361974);
        }
        updateRecordIcon();
    }

    /**
     * 切换四个窗口/一个窗口
     */
    private void toggleLayout() {
        // Going to one window happens only when the current window has a player whose state is 3;
        // otherwise the tap does nothing and mode stays 4.
        if (mode == 4) { // in four-window layout, go to one
            if (players[currentWindow] != null && players[currentWindow].getState() == 3) {
                mode = 1;
                modeButton.setText(2131361981);

                // Windows 0 and 1 share splitLayout and windows 2 and 3 share fourLayout: the row
                // holding the current window stays, the other row is hidden, and the sibling in
                // the same row is hidden too.
                if (currentWindow == tabOne || currentWindow == tabTwo) {
                    splitLayout.setVisibility(View.VISIBLE);
                    fourLayout.setVisibility(View.GONE);

                    if (currentWindow == tabOne) {
                        if (players[tabOne] != null) {
                            players[tabOne].setTouchEnabled(true);
                            players[tabOne].setSurfaceVisibility(View.VISIBLE);
                        }
                        windowOne.setVisibility(View.VISIBLE);
                    } else {
                        if (players[tabOne] != null) {
                            players[tabOne].setTouchEnabled(false);
                            players[tabOne].setSurfaceVisibility(View.GONE);
                        }
                        windowOne.setVisibility(View.GONE);
                    }

                    if (currentWindow == tabTwo) {
                        if (players[tabTwo] != null) {
                            players[tabTwo].setTouchEnabled(true);
                            players[tabTwo].setSurfaceVisibility(View.VISIBLE);
                        }
                        windowTwo.setVisibility(View.VISIBLE);
                    } else {
                        if (players[tabTwo] != null) {
                            players[tabTwo].setTouchEnabled(false);
                            players[tabTwo].setSurfaceVisibility(View.GONE);
                        }
                        windowTwo.setVisibility(View.GONE);
                    }

                    // Players in the hidden row also get surface and touch turned off, not only
                    // their row hidden.
                    if (players[tabThree] != null) {
                        players[tabThree].setTouchEnabled(false);
                        players[tabThree].setSurfaceVisibility(View.GONE);
                    }

                    if (players[tabFour] != null) {
                        players[tabFour].setTouchEnabled(false);
                        players[tabFour].setSurfaceVisibility(View.GONE);
                    }
                } else if (currentWindow == tabThree || currentWindow == tabFour) {
                    splitLayout.setVisibility(View.GONE);
                    fourLayout.setVisibility(View.VISIBLE);

                    if (currentWindow == tabThree) {
                        if (players[tabThree] != null) {
                            players[tabThree].setTouchEnabled(true);
                            players[tabThree].setSurfaceVisibility(View.VISIBLE);
                        }
                        windowThree.setVisibility(View.VISIBLE);
                    } else {
                        if (players[tabThree] != null) {
                            players[tabThree].setTouchEnabled(false);
                            players[tabThree].setSurfaceVisibility(View.GONE);
                        }
                        windowThree.setVisibility(View.GONE);
                    }

                    if (currentWindow == tabFour) {
                        if (players[tabFour] != null) {
                            players[tabFour].setTouchEnabled(true);
                            players[tabFour].setSurfaceVisibility(View.VISIBLE);
                        }
                        windowFour.setVisibility(View.VISIBLE);
                    } else {
                        if (players[tabFour] != null) {
                            players[tabFour].setTouchEnabled(false);
                            players[tabFour].setSurfaceVisibility(View.GONE);
                        }
                        windowFour.setVisibility(View.GONE);
                    }

                    if (players[tabOne] != null) {
                        players[tabOne].setTouchEnabled(false);
                        players[tabOne].setSurfaceVisibility(View.GONE);
                    }
                    if (players[tabTwo] != null) {
                        players[tabTwo].setTouchEnabled(false);
                        players[tabTwo].setSurfaceVisibility(View.GONE);
                    }
                }
            }
        } else if (mode == 1) { // in one-window layout, go to four
            // Going back to four windows needs no state check and always succeeds from mode 1.
            mode = 4;
            modeButton.setText(2131361982);

            // Every existing player's surface is shown again but none takes touch; touch is
            // enabled only for the chosen player in one-window mode.
            if (players[tabOne] != null) {
                players[tabOne].setSurfaceVisibility(View.VISIBLE);
                players[tabOne].setTouchEnabled(false);
            }
            if (players[tabTwo] != null) {
                players[tabTwo].setSurfaceVisibility(View.VISIBLE);
                players[tabTwo].setTouchEnabled(false);
            }
            if (players[tabThree] != null) {
                players[tabThree].setSurfaceVisibility(View.VISIBLE);
                players[tabThree].setTouchEnabled(false);
            }
            if (players[tabFour] != null) {
                players[tabFour].setSurfaceVisibility(View.VISIBLE);
                players[tabFour].setTouchEnabled(false);
            }
            splitLayout.setVisibility(View.VISIBLE);
            fourLayout.setVisibility(View.VISIBLE);
            windowOne.setVisibility(View.VISIBLE);
            windowTwo.setVisibility(View.VISIBLE);
            windowThree.setVisibility(View.VISIBLE);
            windowFour.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新标题
     */
    private void updateTitle() {
        // A playing channel shows as a 1-based number in the title, so channel 4 appears as 5;
        // with no channel (negative) the device name is shown instead.
        int index = players[currentWindow].getChannel();
        if (index >= 0) {
            String title = getString(2131361965);
            title = String.format(title, index + 1);
            titleText.setText(title);
        } else {
            titleText.setText(device.getName());
        }
    }

    /**
     * 更新录像显示图标
     */
    private void updateRecordIcon() {
        // A record state of 2 picks one image and every other state the other.
        if (players[currentWindow].getRecordState() == 2) {
            recordButton.setImageResource(2130837638);
        } else {
            recordButton.setImageResource(2130837639);
        }
    }

    /**
     * 更新语音图标
     */
    private void updateAudioIcon() {
        // A talk state of 2 picks one image and every other state the other.
        if (players[currentWindow].getTalkState() == 2) {
            talkButton.setImageResource(2130837619);
        } else {
            talkButton.setImageResource(2130837647);
        }
    }

    /***********
     * 通道切换逻辑
     *******/
    /**
     * 通道按钮
     */
    private ImageButton[] channelButtons;

    /**
     * 第一页
     */
    private void showFirstPage() {
        // Page 0 covers channels 0 to 7; each page shows its own eight button images, and disabled
        // buttons are drawn at alpha 150 against 255 for enabled ones.
        pageIndex = 0;
        channelButtons[0].setImageResource(2130837512);
        channelButtons[1].setImageResource(2130837515);
        channelButtons[2].setImageResource(2130837518);
        channelButtons[3].setImageResource(2130837521);
        channelButtons[4].setImageResource(2130837524);
        channelButtons[5].setImageResource(2130837527);
        channelButtons[6].setImageResource(2130837530);
        channelButtons[7].setImageResource(2130837533);

        // Buttons past the device's channel count are disabled: with 5 channels buttons 0 to 4 are
        // enabled and 5 to 7 dimmed.
        int channelCount = device.getChannelCount();
        for (int i = 0; i < 8; i++) {
            if (i >= channelCount) {
                channelButtons[i].setEnabled(false);
                channelButtons[i].setAlpha(150);
            } else {
                channelButtons[i].setEnabled(true);
                channelButtons[i].setAlpha(255);
            }
        }
        // A next page exists only with more than 8 channels; the previous button is always off on
        // the first page.
        if (channelCount > 8) {
            nextPageButton.setEnabled(true);
            nextPageButton.setAlpha(255);
        } else {
            nextPageButton.setEnabled(false);
            nextPageButton.setAlpha(150);
        }

        prevPageButton.setEnabled(false);
        prevPageButton.setAlpha(150);

        // This call also applies channelEnabled, so a channel already in use ends up dimmed even
        // if the loop above enabled it.
        refreshChannelStates();
    }

    /**
     * 第二页
     */
    private void showSecondPage() {
        // Page 1 covers channels 8 to 15: with 12 channels buttons 0 to 3 (channels 8 to 11) are
        // enabled and 4 to 7 dimmed, and next stays off unless there are more than 16.
        pageIndex = 1;
        channelButtons[0].setImageResource(2130837536);
        channelButtons[1].setImageResource(2130837539);
        channelButtons[2].setImageResource(2130837542);
        channelButtons[3].setImageResource(2130837545);
        channelButtons[4].setImageResource(2130837548);
        channelButtons[5].setImageResource(2130837551);
        channelButtons[6].setImageResource(2130837554);
        channelButtons[7].setImageResource(2130837557);

        int channelCount = device.getChannelCount();
        for (int i = 0; i < 8; i++) {
            if ((i + 8) >= channelCount) {
                channelButtons[i].setEnabled(false);
                channelButtons[i].setAlpha(150);
            } else {
                channelButtons[i].setEnabled(true);
                channelButtons[i].setAlpha(255);
            }
        }
        if (channelCount > 16) {
            nextPageButton.setEnabled(true);
            nextPageButton.setAlpha(255);
        } else {
            nextPageButton.setEnabled(false);
            nextPageButton.setAlpha(150);
        }
        prevPageButton.setEnabled(true);
        prevPageButton.setAlpha(255);

        refreshChannelStates();
    }

    /**
     * 第三页
     */
    private void showThirdPage() {
        // Page 2 covers channels 16 to 23, with next allowed only above 24 channels.
        pageIndex = 2;
        channelButtons[0].setImageResource(2130837560);
        channelButtons[1].setImageResource(2130837563);
        channelButtons[2].setImageResource(2130837566);
        channelButtons[3].setImageResource(2130837569);
        channelButtons[4].setImageResource(2130837572);
        channelButtons[5].setImageResource(2130837575);
        channelButtons[6].setImageResource(2130837578);
        channelButtons[7].setImageResource(2130837581);

        int channelCount = device.getChannelCount();
        for (int i = 0; i < 8; i++) {
            if ((i + 16) >= channelCount) {
                channelButtons[i].setEnabled(false);
                channelButtons[i].setAlpha(150);
            } else {
                channelButtons[i].setEnabled(true);
                channelButtons[i].setAlpha(255);
            }
        }
        if (channelCount > 24) {
            nextPageButton.setEnabled(true);
            nextPageButton.setAlpha(255);
        } else {
            nextPageButton.setEnabled(false);
            nextPageButton.setAlpha(150);
        }
        prevPageButton.setEnabled(true);
        prevPageButton.setAlpha(255);

        refreshChannelStates();
    }

    /**
     * 刷新通道状态
     */
    private void refreshChannelStates() {
        // Button i stands for channel pageIndex * 8 + i, for example page 1 button 3 is channel
        // 11.
        int channelCount = device.getChannelCount();
        for (int i = 0; i < 8; i++) {
            int index = (pageIndex * 8) + i;
            // The count check comes first and || stops there, so channelEnabled, sized to the
            // channel count, is read only for channels the device has.
            if (index >= channelCount || !channelEnabled[index]) {
                channelButtons[i].setEnabled(false);
                channelButtons[i].setAlpha(150);
            } else {
                channelButtons[i].setEnabled(true);
                channelButtons[i].setAlpha(255);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity; a channel button passes pageIndex * 8 plus its slot, so
        // page 2 button 5 switches to channel 21.
        if (view == backButton) {
            handleBack();
        } else if (view == modeButton) {
            toggleLayout();
        } else if (view == windowOne) {
            selectWindow(tabOne);
        } else if (view == windowTwo) {
            selectWindow(tabTwo);
        } else if (view == windowThree) {
            selectWindow(tabThree);
        } else if (view == windowFour) {
            selectWindow(tabFour);
        } else if (view == channelButtons[0]) {
            switchChannel(pageIndex * 8 + 0);
        } else if (view == channelButtons[1]) {
            switchChannel(pageIndex * 8 + 1);
        } else if (view == channelButtons[2]) {
            switchChannel(pageIndex * 8 + 2);
        } else if (view == channelButtons[3]) {
            switchChannel(pageIndex * 8 + 3);
        } else if (view == channelButtons[4]) {
            switchChannel(pageIndex * 8 + 4);
        } else if (view == channelButtons[5]) {
            switchChannel(pageIndex * 8 + 5);
        } else if (view == channelButtons[6]) {
            switchChannel(pageIndex * 8 + 6);
        } else if (view == channelButtons[7]) {
            switchChannel(pageIndex * 8 + 7);
        } else if (view == nextPageButton) {
            // Next moves through pages 0, 1, 2 and 3; page 3 is set up here instead of in its own
            // method.
            if (pageIndex == 0) {
                showSecondPage();
            } else if (pageIndex == 1) {
                showThirdPage();
            } else if (pageIndex == 2) {
                pageIndex = 3;

                channelButtons[0].setImageResource(2130837584);
                channelButtons[1].setImageResource(2130837587);
                channelButtons[2].setImageResource(2130837590);
                channelButtons[3].setImageResource(2130837593);
                channelButtons[4].setImageResource(2130837596);
                channelButtons[5].setImageResource(2130837599);
                channelButtons[6].setImageResource(2130837602);
                channelButtons[7].setImageResource(2130837605);

                // Page 3 covers channels 24 to 31; next is always disabled since no later page
                // exists.
                int channelCount = device.getChannelCount();
                for (int i = 0; i < 8; i++) {
                    if ((i + 24) >= channelCount) {
                        channelButtons[i].setEnabled(false);
                        channelButtons[i].setAlpha(150);
                    } else {
                        channelButtons[i].setEnabled(true);
                        channelButtons[i].setAlpha(255);
                    }
                }
                nextPageButton.setEnabled(false);
                nextPageButton.setAlpha(150);
                prevPageButton.setEnabled(true);
                prevPageButton.setAlpha(255);

                refreshChannelStates();
            }
        } else if (view == prevPageButton) {
            // Previous steps back one page from pages 1 to 3; on page 0 it does nothing.
            if (pageIndex == 1) {
                showFirstPage();
            } else if (pageIndex == 2) {
                showSecondPage();
            } else if (pageIndex == 3) {
                showThirdPage();
            }
        } else if (view == snapshotButton) {
            // The title is refreshed after the snapshot request from the current window's player.
            players[currentWindow].takeSnapshot();
            updateTitle();
        } else if (view == stopButton) {
            players[currentWindow].stopStream();
        } else if (view == recordButton) {
            players[currentWindow].toggleRecording();
        } else if (view == talkButton) {
            // Talking is allowed in one window at a time: if any other window's player reports
            // talk state 2 or 4, a toast names that player's 1-based channel and the tap does
            // nothing.
            for (int i = 0; i < 4; i++) {
                if (currentWindow == i) {
                    continue;
                }
                if (players[i] != null) {
                    int channel = players[i].getChannel();
                    int audioState = players[i].getTalkState();

                    if (audioState == 2 || audioState == 2 || audioState == 4) {
                        ToastUtils.showToast(String.format(getString(2131361980), channel + 1));
                        return;
                    }
                }
            }

            // Reached only when no other window is talking.
            players[currentWindow].toggleTalk();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape stores the container's top and bottom padding, removes it and hides both bars;
        // portrait puts the stored padding back and shows the bars.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 平常设置好的最上面
            savedPaddingTop = videoContainer.getPaddingTop();
            // 平常设置好的下面
            savedPaddingBottom = videoContainer.getPaddingBottom();

            // 去掉上下面
            videoContainer.setPadding(0, 0, 0, 0);
            // 去掉动作栏
            topBar.setVisibility(View.GONE);
            // 去掉底在动作栏
            bottomBar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 把原先图像的上下面还原
            videoContainer.setPadding(0, savedPaddingTop, 0, savedPaddingBottom);
            // 显示上下动作条
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are looked up, listeners bound, then the device is loaded, then
        // showFirstPage and selectWindow(0), which both read device and channelEnabled.
        super.onCreate(savedInstanceState);

        // Keeps the screen on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(2130903045);

        titleText = findViewById(R.id.text_title);

        backButton = findViewById(R.id.btn_back);
        modeButton = findViewById(R.id.btn_switchlayout);

        topBar = findViewById(R.id.layPanel);
        videoContainer = findViewById(R.id.layCtrl);
        bottomBar = findViewById(R.id.layButtons);
        splitLayout = findViewById(R.id.layTwo);
        fourLayout = findViewById(R.id.layFour);

        pager = findViewById(R.id.pager);

        pageLeftArrow = findViewById(R.id.ivLeft);
        pageRightArrow = findViewById(R.id.ivRight);

        windowOne = findViewById(R.id.vgA);
        windowTwo = findViewById(R.id.vgB);
        windowThree = findViewById(R.id.vgC);
        windowFour = findViewById(R.id.vgD);

        LayoutInflater factory = getLayoutInflater();
        // The two pages are inflated without a parent; the pager adapter attaches them.
        View channelPage = factory.inflate(2130903094, null);
        View ptzPage = factory.inflate(2130903095, null);
        pageViews = new ArrayList();
        pageViews.add(channelPage);
        pageViews.add(ptzPage);
        // channelPage
        channelButtons = new ImageButton[8];
        channelButtons[0] = channelPage.findViewById(R.id.sbtn1);
        channelButtons[1] = channelPage.findViewById(R.id.sbtn2);
        channelButtons[2] = channelPage.findViewById(R.id.sbtn3);
        channelButtons[3] = channelPage.findViewById(R.id.sbtn4);
        channelButtons[4] = channelPage.findViewById(R.id.sbtn5);
        channelButtons[5] = channelPage.findViewById(R.id.sbtn6);
        channelButtons[6] = channelPage.findViewById(R.id.sbtn7);
        channelButtons[7] = channelPage.findViewById(R.id.sbtn8);
        nextPageButton = channelPage.findViewById(R.id.sbtnNext);
        prevPageButton = channelPage.findViewById(R.id.sbtnPre);
        // ptzPage
        ptzUpButton = ptzPage.findViewById(R.id.ptz_imgbtn_01);
        ptzDownButton = ptzPage.findViewById(R.id.ptz_imgbtn_02);
        ptzLeftButton = ptzPage.findViewById(R.id.ptz_imgbtn_03);
        ptzRightButton = ptzPage.findViewById(R.id.ptz_imgbtn_04);
        zoomInButton = ptzPage.findViewById(R.id.ptz_imgbtn_05);
        focusNearButton = ptzPage.findViewById(R.id.ptz_imgbtn_06);
        irisOpenButton = ptzPage.findViewById(R.id.ptz_imgbtn_07);
        zoomOutButton = ptzPage.findViewById(R.id.ptz_imgbtn_08);
        focusFarButton = ptzPage.findViewById(R.id.ptz_imgbtn_09);
        irisCloseButton = ptzPage.findViewById(R.id.ptz_imgbtn_10);

        snapshotButton = findViewById(R.id.btn_snapshot);
        stopButton = findViewById(R.id.btn_stop);
        recordButton = findViewById(R.id.btn_record);
        talkButton = findViewById(R.id.btn_talk);

        bindListeners();

        // The device is looked up by the "sn" extra from the starting intent.
        String deviceuid = getIntent().getStringExtra("sn");
        device = deviceManager.getDeviceBySn(deviceuid);
        // One flag per channel, all true at first, so every existing channel button starts
        // enabled.
        channelEnabled = new boolean[device.getChannelCount()];
        Arrays.fill(channelEnabled, true);
        titleText.setText(device.getName());
        modeButton.setText(2131361982);
        backButton.setVisibility(View.VISIBLE);
        modeButton.setVisibility(View.VISIBLE);
        pager.setAdapter(new ViewPagerAdapter(pageViews));
        showFirstPage();
        // Runs last so player 0 exists before title and icon updates read it.
        selectWindow(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through handleBack and returns true so the default back handling does
        // not also close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理后退
     */
    private void handleBack() {
        // First press stamps the time and shows a toast; a second press less than 2000 ms later
        // exits. Press at 0 and 1500 exits; press at 0 and 2500 shows the toast again and restarts
        // the wait.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2000) {
            exiting = true;
            finish();
        } else {
            lastBackPressTime = currentTime;
            ToastUtils.showToastResId(2131361964);
        }
    }

    @Override
    protected void onStop() {
        // If the activity stops without a confirmed exit, for example when it leaves the screen,
        // it still finishes itself so no live view is kept in the background.
        if (!exiting) {
            finish();
        }
        super.onStop();
    }

    @Override
    public boolean onTouch(View sender, MotionEvent motion) {
        // ACTION_DOWN sends 100 plus the pressed button's offset to the current window's player;
        // ACTION_UP from any of these buttons sends plain 100.
        int action = motion.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            if (sender == ptzUpButton) {
                players[currentWindow].sendControlCommand(100 + 1);
            } else if (sender == ptzDownButton) {
                players[currentWindow].sendControlCommand(100 + 3);
            } else if (sender == ptzLeftButton) {
                players[currentWindow].sendControlCommand(100 + 5);
            } else if (sender == ptzRightButton) {
                players[currentWindow].sendControlCommand(100 + 7);
            } else if (sender == zoomInButton) {
                players[currentWindow].sendControlCommand(100 + 17);
            } else if (sender == zoomOutButton) {
                players[currentWindow].sendControlCommand(100 + 19);
            } else if (sender == focusNearButton) {
                players[currentWindow].sendControlCommand(100 + 21);
            } else if (sender == focusFarButton) {
                players[currentWindow].sendControlCommand(100 + 23);
            } else if (sender == irisOpenButton) {
                players[currentWindow].sendControlCommand(100 + 25);
            } else if (sender == irisCloseButton) {
                players[currentWindow].sendControlCommand(100 + 27);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            players[currentWindow].sendControlCommand(100);
        }
        // Returns false so the touch is not consumed and the button keeps its normal pressed
        // handling.
        return false;
    }
}
