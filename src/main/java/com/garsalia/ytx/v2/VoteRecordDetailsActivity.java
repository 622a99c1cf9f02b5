/*
 * Shows one vote record passed in the Intent as "bean". The screen has its time and text fields, a
 * list that switches between per-option tallies and per-recipient records, and, when getQuantity()
 * is 6, a player for the recorded voice. Each list is requested from VOTE_RECORD_URL only while
 * its backing list is empty, with flag 2 for tallies and flag 1 for records. Otherwise the cached
 * items are shown through an adapter created on first use. Playback downloads the file on a
 * background thread, and the loading and paused flags decide what each tap of the play button
 * does.
 */
package com.garsalia.ytx.v2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.frame.view.IListviewListener;
import com.garsalia.frame.view.TitleTabView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Payment;
import com.garsalia.ytx.bean.Promotion;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.RecordListview;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VoteRecordDetailsActivity extends JYActivity{

    @InjectView(id = R.id.titletabview)
    private TitleTabView titleTabView;
    @InjectMultiViews(fields = {"tv_time", "tv_content","tv_count"},ids = {R.id.tv_time, R.id.tv_content,R.id.tv_count},index = 1)
    private TextView tv_time;
    @InjectMultiViews(fields = {"tv_time", "tv_content","tv_count"},ids = {R.id.tv_time, R.id.tv_content,R.id.tv_count},index = 1)
    private TextView tv_content;
    @InjectMultiViews(fields = {"tv_time", "tv_content","tv_count"},ids = {R.id.tv_time, R.id.tv_content,R.id.tv_count},index = 1)
    TextView tv_count;
    @InjectView(id = R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(click = "play",id = R.id.btn_play)
    ImageButton btn_play;
    @InjectView(id = R.id.linear_play)
    private LinearLayout linear_play;
    @InjectView(id = R.id.lv_voteRecords)
    RecordListview lv_voteRecords;


    MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    VoteBarAdapter itemAdapter;
    VoteRecordAdapter recordAdapter;
    Promotion voteRecord;
    Animation animation;




    /**
     * Set once a download has started; while true, taps toggle pause and resume instead of
     * downloading again.
     */
    boolean loading = false;
    /**
     * Starts false, so the first tap after playback has begun pauses it.
     */
    private boolean paused = false;

    /**
     * An empty list means the load method requests the data from the server instead of showing an
     * adapter.
     */
    List<Payment> voteItems = new ArrayList<Payment>();
    List<Payment> voteRecordItems = new ArrayList<Payment>();



    int page = 0;
    boolean refreshable = true;
    boolean loadingMore = false;

    private IListviewListener listviewListener = new ListviewRefreshListener(this);
    Handler handler = new DelayHandler(this);
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPreparedListener(this);
    /**
     * "##.0" always prints one decimal and drops a leading zero: 12.34 gives "12.3" and 0.5 gives
     * ".5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##.0");


    final void loadVoteRecords(){
        if (voteItems != null && voteItems.size() != 0) {
            if (itemAdapter == null) {
                itemAdapter = new VoteBarAdapter(this);
            }
            lv_voteRecords.setAdapter(itemAdapter);
        } else {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("id", voteRecord.getId() + ""));
            // Flag 2 requests the tallies, handled by VoteCountCallback; loadVoteRecordItems uses
            // flag 1 for the record list.
            list.add(new BasicNameValuePair("flag", 2 + ""));
            NetUtils.postAsync(ApiUrls.VOTE_RECORD_URL, list, new VoteCountCallback(this));
        }
    }

    final void loadVoteRecordItems(){
        if (voteRecordItems != null && voteRecordItems.size() != 0) {
            if (recordAdapter == null) {
                recordAdapter = new VoteRecordAdapter(this);
            }
            lv_voteRecords.setAdapter(recordAdapter);
        } else {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("id", voteRecord.getId() + ""));
            list.add(new BasicNameValuePair("flag", 1 + ""));
            NetUtils.postAsync(ApiUrls.VOTE_RECORD_URL, list, new VoteRecordListCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_vote_record_details);

        TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        title.setTitle("语音投票记录详情");
        title.showHelpButtonWithIcon(R.drawable.refresh, new RefreshClickListener(this));
        titleTabView.setOnTabClickListener(new VoteTabListener(this));
        voteRecord = (Promotion) getIntent().getSerializableExtra("bean");

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Only records with quantity 6 get a player, and the content text is hidden in favour of
        // the play row. For other records mediaPlayer stays null.
        if(voteRecord.getQuantity() == 6){
            hideView(tv_content);
            showView(linear_play);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        }
        // getCity fills the time view and getStartTime the content view. For voice records,
        // getStartTime is also the file name that play appends to VOICE_FILE_URL.
        tv_time.setText(voteRecord.getCity());
        tv_content.setText(voteRecord.getStartTime());
        loadVoteRecords();
        lv_voteRecords.setListviewListener(listviewListener);

    }

    /** Playback is over or failed: the next tap loads the voice again. */
    final void resetPlayStatus() {
        loading = false;
        paused = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the player only if one was created; it is null for records without voice.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }



    /**
     * Does nothing without an active network connection.
     */
    public void play(View v) {
        if (NetworkUtils.isActiveNetworkAvailable(this)) {
            if (loading) {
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
                loading = true;
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Raises the music volume to half its maximum when it is lower, and never lowers
                // it. With a maximum of 15, integer division gives 7, so 5 becomes 7 and 9 is
                // kept.
                if (currentVolume < maxVolume / 2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 2);
                }
                String path = ApiUrls.VOICE_FILE_URL + voteRecord.getStartTime();
                showView(progressBar);
                hideView(btn_play);
                // The download runs on its own thread, off the UI thread; meanwhile the progress
                // bar takes the play button's place.
                Thread downThread = new Thread(new DownloadAudioTask(this,path));
                downThread.start();
            }
        }
    }


}
