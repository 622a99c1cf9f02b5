/*
 * Shows the details of one record, taking the record type from the "recordType" intent extra and
 * the record itself from the serialized "bean" extra. The type decides the title, the two header
 * texts and which RecordDataSource adapter fills the list, and the first page loads at once. Each
 * adapter gets the shared handler and the bean id as a string. For voice types 2 and 5 with
 * quantity 6, a play control replaces the content text. Play fetches the clip on a new thread and
 * then toggles pause and resume through the playStarted and paused flags, which stopPlayback
 * resets.
 */
package com.garsalia.messaging;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.adapter.CallRecordAdapter;
import com.garsalia.ytx.adapter.RecordDataSource;
import com.garsalia.ytx.adapter.RecordDetailsAdapter;
import com.garsalia.ytx.adapter.SmsDetailAdapter;
import com.garsalia.ytx.bean.Promotion;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.LoadingDialog;
import com.garsalia.ytx.view.RecordListview;

public class RecordDetailsActivity extends JYActivity {
    /**
     * In every type that sets them, tv_time shows the bean's city and tv_content shows its start
     * time, whatever the names suggest.
     */
    @InjectMultiViews(fields = {"tv_time", "tv_content"}, ids = {R.id.tv_time, R.id.tv_content}, index = 1)
    private TextView tv_time, tv_content;
    @InjectView(id = R.id.lv_record)
    RecordListview lv_record;
    Animation refreshAnimation;
    /**
     * Set true by the first refresh call and cleared by onLoadFinished, so a second refresh is
     * held back until a page arrives.
     */
    boolean refreshing = false;
    /**
     * Stays null for type 3 and for unknown types, which is why every later use is null-checked.
     */
    RecordDataSource adapter;
    /**
     * The same handler instance is passed to whichever adapter is created.
     */
    Handler handler = new RecordDetailsHandler(this);
    private TitleFragment_Login titleFragment;
    @InjectView(id = R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(click = "play", id = R.id.btn_play)
    ImageButton btn_play;
    MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    @InjectView(id = R.id.linear_play)
    private LinearLayout linear_play;
    /**
     * A missing extra leaves -1, which falls through to the default branch: no title, no adapter,
     * nothing loaded.
     */
    private int recordType = -1;
    private Promotion bean;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_details_layout);

        titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        recordType = getIntent().getIntExtra("recordType", -1);
        bean = (Promotion) getIntent().getSerializableExtra("bean");

        // Both refresh directions start enabled; only type 4 turns them off again below.
        lv_record.setHeadRefresh(true);
        lv_record.setBottomRefresh(true);

        switch (recordType) {
            case 1:
                titleFragment.setTitle("短信发送记录");
                tv_time.setText(bean.getCity());
                tv_content.setText(bean.getStartTime());
                adapter = new SmsDetailAdapter(this, handler, bean.getId() + "");
                lv_record.setAdapter((BaseAdapter) adapter);
                break;

            case 2:
                titleFragment.setTitle("语音短信记录");
                // Only a quantity of exactly 6 swaps the text for the player; any other value
                // keeps the plain content text and leaves mediaPlayer null.
                if (bean.getQuantity() == 6) {
                    hideView(tv_content);
                    showView(linear_play);
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnPreparedListener(preparedListener);
                    // Type 2 uses PlaybackCompletionListener while type 5 uses
                    // PlaybackCompletionListener2; the prepared listener is shared.
                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                }

                tv_time.setText(bean.getCity());
                tv_content.setText(bean.getStartTime());
                adapter = new RecordDetailsAdapter(this, handler, bean.getId() + "");
                lv_record.setAdapter((BaseAdapter) adapter);
                break;

            // Sets the title only; with no adapter, nothing loads and no list listener is
            // attached.
            case 3:
                titleFragment.setTitle("企业电话记录");
                break;

            case 4:
                lv_record.setHeadRefresh(false);
                lv_record.setBottomRefresh(false);
                titleFragment.setTitle("多方通话记录");
                tv_time.setText(bean.getCity());
                // An empty or null start time shows a fixed placeholder subject instead of a blank
                // line.
                if (TextUtils.isEmpty(bean.getStartTime())) {
                    tv_content.setText("无主题");
                } else {
                    tv_content.setText(bean.getStartTime());
                }
                adapter = new CallRecordAdapter(this, handler, bean.getId() + "");
                lv_record.setAdapter((BaseAdapter) adapter);
                break;

            case 5:
                titleFragment.setTitle("语音投票记录");
                if (bean.getQuantity() == 6) {
                    hideView(tv_content);
                    showView(linear_play);
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnPreparedListener(preparedListener);
                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener2(this));
                }

                tv_time.setText(bean.getCity());
                tv_content.setText(bean.getStartTime());
                adapter = new RecordDetailsAdapter(this, handler, bean.getId() + "");
                lv_record.setAdapter((BaseAdapter) adapter);
                break;
            default:
                break;
        }

        // false asks for the initial load; refresh passes true when reloading.
        if (adapter != null) {
            adapter.loadRecords(false);
        }
        // Head refresh is off only for type 4, so call records get no pull listener.
        if (adapter != null && lv_record.isHeadRefresh()) {
            lv_record.setListviewListener(new DetailsListViewListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the native player, then nulls the field so play's null check sees no
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * playStarted stays false until the first tap that starts loading; paused is only read after
     * that.
     */
    boolean playStarted = false;
    private boolean paused = false;
    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate hands
     * it to the player.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new DetailsPreparedListener(this);

    /**
     * Does nothing without an active network. The first tap starts loading the clip, and later
     * taps pause and resume it.
     */
    public void play(View view) {
        if (NetworkUtils.isActiveNetworkAvailable(this)) {
            // paused true resumes playback and shows the pause icon; paused false pauses it and
            // shows the cast icon. The flag then flips.
            if (playStarted) {
                if (mediaPlayer != null) {
                    if (paused) {
                        btn_play.setImageResource(R.drawable.btn_pause);
                        mediaPlayer.start();
                    } else {
                        btn_play.setImageResource(R.drawable.voice_rcd_cast);
                        mediaPlayer.pause();
                    }
                    paused = !paused;
                }
            } else {
                playStarted = !playStarted;
                // Raise the music stream to at least half volume before playback
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int mid = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Integer division: with a max of 15 the floor is 7, so a current volume of 4 is
                // raised to 7, while 9 is left alone.
                if (mid < max / 2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, AudioManager.FLAG_ALLOW_RINGER_MODES);
                }
                // The bean's start time is appended to the base URL as the clip's path.
                final String url = ApiUrls.RECORD_FILE_URL + bean.getStartTime();
                // The button stays hidden behind the progress bar until the background task
                // finishes preparing.
                showView(progressBar);
                hideView(btn_play);
                new Thread(new AudioPrepareTask(this, url)).start();
            }
        }
    }

    /** A page has arrived: the next refresh may run. */
    void onLoadFinished() {
        refreshing = false;
    }

    /** Playback is over or failed: the next tap on play loads the clip again. */
    void stopPlayback() {
        playStarted = false;
        paused = false;
    }

    /**
     * Reloads the list from the top unless a load is already pending.
     */
    public void refresh(View view) {
        if (!refreshing) {
            refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh);

            // Bottom paging is turned back on before the reload.
            if (!lv_record.isBottomRefresh()) {
                lv_record.setBottomRefresh(true);
            }
            lv_record.setSelection(0);
            lv_record.setFastScrollEnabled(false);
            if (adapter != null) {
                adapter.loadRecords(true);
            }
        }
        // Flips every call, so a tap while a load is pending only clears the flag without loading.
        refreshing = !refreshing;
    }
}
