/*
 * Runs a scripted chat screen. The send button adds the typed text as a sent row. replyToMessage
 * then tests that text against pairs of regex alternations in a fixed order and, after a delay on
 * the main thread, adds a canned received row while the status line shows the typing text. The
 * phone and camera icons open call screens, and a static counter shared by the send and camera
 * taps decides when an Audience Network or mobile-ads interstitial appears. At start a
 * ConfigLoadTask fetches a JSON config, caches it in appdata.json and reads that file when offline
 * or on errors. If the config turns it on, a promotional dialog for one or several apps is built,
 * and the back button later shows it instead of closing the screen.
 */
package com.jallatix.redvelvet.fake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.promo.apps.core.AppItem;
import com.promo.apps.core.InterstitialListener;
import com.promo.apps.core.adapter.MultipleAppsAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything runs on the main thread except ConfigLoadTask.doInBackground, which writes cacheFile,
 * url and connection from a worker thread. The click listeners, the delayed reply runnables and
 * onPostExecute all touch the view fields from the main looper.
 */
public class KpopChambrechatting extends AppCompatActivity {

  /**
   * Only feeds the autocomplete drop-down of the message box and plays no part in matching. A
   * suggestion gets a real answer only when the same text also appears as a whole alternative in
   * one of the pattern strings below.
   */
  public static String[] suggestions = {
                                                      "hello", "hi", "salut", "he", "helo", "hola","Hello", "Hi", "Salut", "He", "Helo", "Hola","allo",
                                                      "How are you" , "how are you", "How are you?", "how are you?","how is life" ,"are you", 
                                                      "What your name ?","what your name ?" ,"what your name?", "what your name", "your name", "name","what name","nam", "Name","first name",
                                                      "where are you from", "where are you", "your from","nice to meet you", "nice", "very nice",
                                                      "Who is red velvet", 
                                                      "Who is red velvet", "who is red velvet",
                                                      "How old are red velvet", "old s red velvet", "old s",
                                                      "Who is the oldest in red velvet",
                                                      "When did red velvet debut",
                                                      "How many years did red velvet train",
                                                      "Who trained the longest in red velvet", 
                                                      "Did Red Velvet disband", 
                                                      "how old was red velvet when they debuted", 
                                                      "who is the richest in red velvet", 
                                                      "who is the richest kpop idol", 
                                                      "how much do red velvet get paid", 
                                                      "what flavor is red velvet", 
                                                      "how popular is red velvet", 
                                                      "see you", "by",
                                                      "call me","talk with me"
                                                      
     };

  /**
   * Static, so the count outlives this activity instance and is shared by the send and camera
   * handlers. Its value decides which of the two interstitials is shown and when.
   */
  public static int messageCount = 0;
  public TextView onlineText, senderMessageView, senderTimeView;
  /**
   * Assigned only in addSentMessage. addReceivedMessage uses it as the parent of its rows, so a
   * received row needs at least one earlier sent message, which the send handler guarantees by
   * calling addSentMessage before replyToMessage.
   */
  public LinearLayout msgContainer;
  public TableRow senderRow;
  /**
   * userInput is overwritten on every send. replyToMessage reads it at once, before any delayed
   * runnable runs, so a later send cannot change which branch an earlier message took.
   */
  public String userInput, currentTime;
  public AutoCompleteTextView messageBox;
  public Button sendButton;
  /**
   * Holds the promo dialog built by buildSingleAppDialog or buildMultipleAppsDialog. It stays null
   * until the config turns one on, and onBackPressed shows it instead of finishing when it is set.
   */
  public AlertDialog dialog;
  public AlertDialog aboutDialog;
  /**
   * Written by ConfigLoadTask.doInBackground off the main thread and read there again in the same
   * run.
   */
  public URL url = null;
  public HttpURLConnection connection;
  /**
   * Points at appdata.json in the app's private files directory, the same file saveToFile writes.
   * A successful download therefore becomes the fallback for later starts without a network.
   */
  public File cacheFile;
  public Intent intent;
  /**
   * Read from the chat_hero extra and 0 when the extra is absent. Only index 0 gets a reply to the
   * name question and reaches the call screens.
   */
  public int heroIndex;
  public AdView bannerAd;
  public InterstitialAd interstitialAd;
  public ImageView phoneIcon, cameraIcon, infoIcon;
  public ScrollView scrollView;
  /**
   * The mobile-ads interstitial used by showPendingAd. The listener set in onCreate loads a new ad
   * after each close.
   */
  public com.google.android.gms.ads.InterstitialAd interstitialHelper;
  public MultipleAppsAdapter multipleAdapter;
  /**
   * The activity itself, used as the dialog context by the builders that ConfigLoadTask reaches,
   * where this inside the task would mean the task object.
   */
  public Activity activity = this;
  /**
   * Both start empty, so onBackPressed simply finishes until the config arrives. onPostExecute and
   * parseSettings overwrite them with each JSON row they read, so they end with the last row's
   * value.
   */
  public String chooserMode = "", mainActivityFlag = "";
  /**
   * Backing list for the multiple-apps grid. parseMultipleApps clears it before refilling, so
   * repeated parses do not stack duplicate entries.
   */
  public List < AppItem > appList = new ArrayList < > ();
  /**
   * Joined into the expected ad unit string that verifyEqual checks in onCreate.
   */
  public String adPrefix = "95";
  /**
   * Delay in milliseconds before most bot replies appear. The fallback help text waits 3000
   * instead, and the call branch opens the call screen after 6000.
   */
  public int replyDelay = 2000;
  /**
   * The send handler raises messageCount while it is below this value and resets it otherwise.
   * With 3, the mobile-ads interstitial is tried on every fourth send.
   */
  public int maxAttempts = 3;
  /**
   * Prefix of the expected ad unit string compared in onCreate.
   */
  public String adAppId = "ca-app-pub-0000000000000000";
  /**
   * Each pattern is a Java regular expression passed to String.matches, so the whole input must
   * equal one alternative. Case is handled only by listing both spellings, such as "hi" and "Hi",
   * so "HI" matches neither greeting pattern.
   */
  public String greetingPattern = "hello|hi|salut|he|helo|hola|Hello|Hi|Salut|He|Helo|Hola|allo";
  public String greetingTypoPattern = "hlo|ho|salu|h|hel|hol|Heo|Hii|Salu|Hii|Hel|Hol";
  public String howAreYouPattern = "How are you|how are you|How are you?|how are you?|how is life|are you|";
  /**
   * Reached only after the exact pattern fails. Input "how" is not a whole alternative of any
   * earlier pattern, so it lands here and gets the how-are-you correction.
   */
  public String howAreYouTypoPattern = "how are|how you|are?|you|how is|how|How";
  public String nameQuestionPattern = "What your name ?|what your name ?|what your name?|what your name|your name|name|what name|nam|Name|first name";
  /**
   * Bare "What" or "what" is listed here and in no earlier pattern, so a message of just that word
   * gets the name correction rather than the help text.
   */
  public String nameTypoPattern = "Nam|nme|waht name|yor name|how name|names|you name|What|what";
  /**
   * The single word "from" appears here and in originTypoPattern. This pattern is tested first, so
   * "from" gets the real answer.
   */
  public String originPattern = "Where are you from ?|where are you from|where are you from|where are you from ?|from|where are you|from you";
  public String originTypoPattern = "frome|whare are frome|from|you from|where|wher are you from|wher";
  public String nicePattern = "nice|nice to meet you|Nice|very nice|Nice to meet you";
  /**
   * "very nice" appears both here and in nicePattern. nicePattern is tested first, so that input
   * gets recive_msg5_text and never reaches this correction.
   */
  public String niceTypoPattern = "nic|meet|meet you|nice you|nicee|very nice|Nic";
  public String redVelvetQuestionPattern = "Who is red velvet ?|Who is red velvet?||Who is red velvet|Who is red velvet|who is red velvetwho is red velvet?|who is red velvet ?";
  /**
   * Loose words such as "red" or "velvet" are tested right after the who-is question and before
   * every later topic, so a bare "red" gets this correction.
   */
  public String redVelvetTypoPattern = "red velvet|red|Red velvet|red velvet is|re|velvet";
  public String ageQuestionPattern = "How old are red velvet ?|How old are red velvet|red velvet s old ?|How old are red velvet?|how old are red velvet?|red velvet s old ?";
  public String ageTypoPattern = "hwo|Old|what your age|you age|agge|Agge|Ag";
  public String oldestPattern = "Who is the oldest in red velvet?|Who is the oldest in  red velvet ?|Who is the oldest in  red velvet|who is the oldest in  red velvet|who is the oldest in  red velvet |who is the oldest in  red velvet?|who is the oldest in  red velvet ?";
  /**
   * Lets a bare "oldest" or "oldest in red" reach the oldest-member correction, since no earlier
   * pattern lists those words.
   */
  public String oldestTypoPattern = "oldest in red velvet|oldest in red|oldest red velvet|oldst red velvet|oldest|oldest red velvet is";
  public String debutPattern = "When did red velvet debut?|When did red velvet debut ?|When did red velvet debut|when did red velvet debut?|when did red velvet debut ?|when did red velvet debut";
  public String debutTypoPattern = "debut|when did debut|debut of red|debut of red velvet|red velvet debut";
  public String trainingYearsPattern = "How many years did red velvet train?|How many years did red velvet train ?|How many years did red velvet train|how many years did red velvet train?|how many years did red velvet train|how many years did red velvet train ?";
  /**
   * Bare "year", "years" or "train" reach the training correction here.
   */
  public String trainingYearsTypoPattern = "years|many years did red velvet train|train|how many years|year";
  public String longestTrainedPattern = "Who trained the longest in red velvet?|Who trained the longest in red velvet?|Who trained the longest in red velvet ?|Who trained the longest in red velvet|who trained the longest in red velvet|who trained the longest in red velvet ?";
  /**
   * A bare "long" or "trained" lands here, because no earlier pattern in the chain lists those
   * words whole.
   */
  public String longestTypoPattern = "trained|the longest|longest|trained the longest|long|who trained";
  public String disbandPattern = "Did Red Velvet disband ?|Did red velvet disband?|did red velvet disband?|did red velvet disband|did red velvet disband ?";
  public String disbandTypoPattern = "disband|red velvet disband|red disband|dis|disband s red";
  public String debutAgePattern = "How old was red velvet when they debuted?|How old was Red velvet when they debuted?|How old was red velvet when they debuted|how old was red velvet when they debuted?|how old was red velvet when they debuted ?|how old was red velvet when they debuted";
  /**
   * Tested right after debutAgePattern, which has no typo pattern of its own. Its branch replies
   * with the debut-age correction text.
   */
  public String biasedPattern = "the |most biased in monsta|biased|the most biased|most biased";
  public String richestPattern = "Who is the richest in red velvet?|Who is the richest in Red velvet?|who is the richest in red velvet|who is the richest in red velvet?|Who is the richest in red velvet|who is the richest in red velvet ?";
  public String richestTypoPattern = "the richest|richest|the richest in red velvet|richest s red velvet|the richest s red";
  public String richestIdolPattern = "Who is the richest KPOP Idol?|Who is the richest kpop idol?|Who is the richest kpop idol|who is the richest kpop idol?|who is the richest kpop idol";
  /**
   * A bare "idol" or "kpop" gets the richest-idol correction, because the richest-idol exact
   * pattern before it needs the full question.
   */
  public String richestIdolTypoPattern = "kpop|kpop idol|the richest kpop idol|kpop idol is|idol";
  public String paidPattern = "How much do red velvet get paid?|How much do red velvet get paid|how much do red velvet get paid?|how much do Red velvet get paid?|how much do red velvet get paid";
  public String paidTypoPattern = "paid|how mush red paid|get paid|paid red velvet";
  public String flavorPattern = "What flavor is red velvet?|What flavor is red velvet ?|What flavor is red velvet|what flavor is red velvet?|what flavor is red velvet|what flavor is red velvet ?";
  /**
   * Short fragments such as "fla" or "flavr" reach the flavor correction.
   */
  public String flavorTypoPattern = "flavor|flavor s red velvet|flavor s red|flavr|fla";
  public String popularPattern = "How popular is red velvet?|How popular is red velvet|how popular is red velvet?|how popular is Red velvet?|how popular is red velvet|how popular is red velvet ?";
  public String popularTypoPattern = "popular|popular s red velvet|popular s red|how popular is red";
  /**
   * Tested near the end of the chain, so only inputs that no topic pattern took reach it. For
   * example "by" answers with recive_msg19_text.
   */
  public String goodbyePattern = "see you|goodby|by|by by|see you again|Goodby|By|ByBy|By By|good by";
  public String goodbyeTypoPattern = "good By|God by|by by by|Byy|good by";
  /**
   * A match here starts two timers: the reply after replyDelay and the call screen through
   * startCall at 6000 ms, both measured from the send.
   */
  public String callPattern = "i will call you|calling|calling you|you call|call me|talk|talk with me|my phone|phone|number|num|number phone|i call you";
  /**
   * Last pattern before the fallback. A bare "call" or "phon" gets the call-me correction.
   */
  public String callTypoPattern = "call|vide chat|numb|chats|song|phon|cal me";
  
    /**
     * Order matters: views are found before the listeners that use them are set. The config task
     * started here delivers its result only after onCreate returns, because onPostExecute runs on
     * this same main thread.
     */
    @SuppressLint("SdCardPath")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpopchambrechatting);
        // 0 when the launching intent carries no chat_hero extra, which is the only index with
        // name replies and call screens.
        heroIndex = getIntent().getIntExtra("chat_hero", 0);
        String chatListUrl = "https://jsonblob.com/api/jsonBlob/00000000-0000-0000-0000-000000000000";
        // Runs in the background; its onPostExecute may build the promo dialog and set
        // mainActivityFlag, which onBackPressed later reads.
        new ConfigLoadTask(chatListUrl).execute();
        phoneIcon = findViewById(R.id.phoneImg);
        cameraIcon = findViewById(R.id.cameraImg);
        infoIcon = findViewById(R.id.infoImg);
        onlineText = findViewById(R.id.onlineText);
        // Banner Ads
        AudienceNetworkAds.initialize(this);
    
        // The banner view is added to this container and then loaded.
        LinearLayout adContainer = findViewById(R.id.adViewcontainer);
        bannerAd = new AdView(this, getString(R.string.Facebook_Banner), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
    
        bannerAd.loadAd();
    
        // Interstitial Ads
        interstitialAd = new InterstitialAd(this, getString(R.string.Facebook_Interstitial));
        // Callbacks for this ad go to an InterstitialListener built with this activity.
        interstitialAd.setAdListener(new InterstitialListener(this));
    
        // Loaded at once so showInterstitial, called on the second send, can find it ready.
        // isAdLoaded is checked there, so an unfinished load just skips the ad.
        interstitialAd.loadAd();
        
        
        messageBox = findViewById(R.id.MessageBox);
        sendButton = findViewById(R.id.sendMessage);
        
        // A second interstitial from the mobile-ads SDK, shown only through showPendingAd.
        interstitialHelper = new com.google.android.gms.ads.InterstitialAd(KpopChambrechatting.this);
        interstitialHelper.setAdUnitId(getString(R.string.Interstitial_Ad_Unit_id));
        interstitialHelper.loadAd(new AdRequest.Builder().build());
        // The callback builds a new request and loads again, so every time the interstitial
        // closes it is reloaded.
        interstitialHelper.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialHelper.loadAd(new AdRequest.Builder().build());
        }
        });
        // Compares the interstitial unit id resource with adAppId, a slash, adPrefix and a fixed
        // suffix. verifyEqual throws when they differ, so a mismatched resource stops onCreate at
        // this point.
        verifyEqual(getString(R.string.Interstitial_Ad_Unit_id), adAppId+"/"+this.adPrefix+"01113247", "Interstitial");

        // Auto Complete Text
        ArrayAdapter adapter = new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, suggestions);
        // Suggestions use the stock one-line list item and filter as the user types.
        messageBox.setAdapter(adapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the box is cleared, and userInput keeps it for
                // replyToMessage.
                userInput = messageBox.getText().toString();
                // Empty input adds no row, gets no reply and leaves messageCount unchanged. A
                // single space passes this check and, matching no pattern, gets the fallback help
                // text.
                if (!TextUtils.isEmpty(userInput)) {
                    addSentMessage(userInput);
                    // Clearing with null empties the box for the next message.
                    messageBox.setText(null);

                    // Called after addSentMessage, so msgContainer is already set before the
                    // delayed reply adds its row.
                    replyToMessage();
                    // Trace with maxAttempts 3: sends 1 to 3 raise the count to 1, 2 and 3, and
                    // the Audience Network interstitial is tried at 2. Send 4 finds 3, resets to 0
                    // and calls showPendingAd. Send 5 starts again at 1.
                    if(messageCount < maxAttempts) {
                        messageCount++;
                        if (messageCount == 2) {
                            showInterstitial();
                        }
                    } else {
                        messageCount = 0;
                        showPendingAd();
                    }
                }
            }
        });

        phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the call screen first, then tries the mobile-ads interstitial.
                // messageCount is not touched here.
                startCall();
                showPendingAd();
            }
        });

        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoCall();
                // Uses a bound of 2 rather than maxAttempts and shares messageCount with the send
                // handler. From 0, taps raise it to 1 and 2, and the third tap resets it and calls
                // showPendingAd. A camera tap that moves the count from 1 to 2 means the next send
                // goes from 2 to 3 without the Audience Network interstitial.
                if(messageCount < 2) {
                    messageCount++;
                } else {
                    messageCount = 0;
                    showPendingAd();
                }
            }
        });

        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new about dialog on every tap and replaces the aboutDialog reference.
                showAboutDialog();
            }
        });

    }

    /**
     * Every branch follows one shape: set the status to the typing text, then post a runnable that
     * adds a received row and sets the status back to online. Branches are tested top to bottom
     * and the first whole-string match wins. Each topic's exact pattern comes before its typo
     * pattern, so the order of these else-if blocks decides which reply overlapping inputs get.
     */
    public void replyToMessage() {
        Handler handler;
        Runnable runnable;
        // Example: "Hello" matches here. The status changes to typing at once, and 2000 ms later
        // recive_msg1_text appears and the status returns to online.
        if (userInput.matches(greetingPattern)) {
            setOnlineStatus(getString(R.string.typing));
            // A Handler built with no arguments on the main thread posts to the main looper, so
            // the runnable may touch views.
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg1_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
            handler.postDelayed(runnable, replyDelay);
        } else if(userInput.matches(greetingTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("plz correct your word ! like : Hello or Hi ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        } else if (userInput.matches(howAreYouPattern)) {
            setOnlineStatus(getString(R.string.typing));
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg2_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
            handler.postDelayed(runnable, replyDelay);
        } else if(userInput.matches(howAreYouTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : how are you ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        } else if (userInput.matches(nameQuestionPattern)) {
            // Only hero 0 answers. For any other index this branch still takes the match, so
            // nothing is posted and the status line stays as it was.
            if (heroIndex == 0) {
                setOnlineStatus(getString(R.string.typing));
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        addReceivedMessage(getString(R.string.recive_msg3_text_hero1));
                        setOnlineStatus(getString(R.string.online));
                    }
                };
                handler.postDelayed(runnable, replyDelay);
            } 
        } else if(userInput.matches(nameTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : What your name ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        } else if (userInput.matches(originPattern)) {
            setOnlineStatus(getString(R.string.typing));
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg4_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
            handler.postDelayed(runnable, replyDelay);
        } else if(userInput.matches(originTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("correct your word ! Like : Where are you from ?");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        } else if (userInput.matches(nicePattern)) {
            setOnlineStatus(getString(R.string.typing));
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg5_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
            handler.postDelayed(runnable, replyDelay);
        }else if(userInput.matches(niceTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("plz correct your word ! Like : Nice to meet you");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        } else if (userInput.matches(redVelvetQuestionPattern)) {
            setOnlineStatus(getString(R.string.typing));
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg6_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
            handler.postDelayed(runnable, replyDelay);    
            
          } else if(userInput.matches(redVelvetTypoPattern)) {
            setOnlineStatus(getString(R.string.typing));
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("correct your word ! Like : Who is red velvet ?");
                    setOnlineStatus(getString(R.string.online));
                }
            };
            handler.postDelayed(runnable, replyDelay);

        }
          else if(userInput.matches(ageQuestionPattern)) {
            setOnlineStatus(getString(R.string.typing));
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg7_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
            handler.postDelayed(runnable, replyDelay);
        }
          else if (userInput.matches(ageTypoPattern)) {
            setOnlineStatus(getString(R.string.typing));
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like : How old are  red velvet ?");
                    setOnlineStatus(getString(R.string.online));
                }
            };
            handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(oldestPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg8_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(oldestTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : Who is the oldest in red velvet ?");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(debutPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg9_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(debutTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : When did red velvet debut ?");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);
        }else if (userInput.matches(trainingYearsPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg10_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(trainingYearsTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("sorry, correct your word ! Like : How many years did red velvet train ? ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(longestTrainedPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg11_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);
        }else if (userInput.matches(longestTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("plz correct your word ! Like : Who trained the longest in red velvet ? ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);
        }else if (userInput.matches(disbandPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg12_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

          }else if (userInput.matches(disbandTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : Did Red Velvet disband ? ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(debutAgePattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg13_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(biasedPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : How old was red velvet when they debuted ? ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(richestPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg14_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(richestTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : Who is the richest in red velvet ?");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(richestIdolPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg15_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(richestIdolTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("sorry, plz correct your word ! Like : Who is the richest kpop idol ?");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(paidPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg16_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(paidTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : How much do red velvet get paid ? ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(flavorPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg17_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(flavorTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : What flavor is red velvet ? ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(popularPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg18_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(popularTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : How popular is red velvet ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(goodbyePattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage(getString(R.string.recive_msg19_text));
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if (userInput.matches(goodbyeTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : Thank you for this chat  ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);

        }else if(userInput.matches(callPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                addReceivedMessage(getString(R.string.recive_msg20_text)+" plz wait 2s..");
                setOnlineStatus(getString(R.string.online));
            }
        };
        // The handler variable is reused for the second timer; both runnables stay queued
        // independently on the main looper.
        handler.postDelayed(runnable, replyDelay);
        handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    startCall();
                }
            };
            // Opens the call screen through startCall, so only hero 0 gets a call even though the
            // reply text is posted for every index.
            handler.postDelayed(runnable,6000);
        }

        else if(userInput.matches(callTypoPattern)) {
          setOnlineStatus(getString(R.string.typing));
          handler = new Handler();
          runnable = new Runnable() {
              @Override
              public void run() {
                  addReceivedMessage("what ? plz correct your word ! Like : call me ");
                  setOnlineStatus(getString(R.string.online));
              }
          };
          handler.postDelayed(runnable, replyDelay);
        }
         else {
            setOnlineStatus(getString(R.string.typing));
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(" if you want to ask me some question like :\n + " +
                        " hello\n + " +
                        "How are you ?\n + " +
                        " What your name ?\n + " +
                        " Where are you from  ?\n + " +
                        " Who is red velvet ?\n + " +
                        " How old are red velvet ?\n + " +
                        " Who is the oldest in red velvet ?\n + " +
                        " When did red velvet debut ?\n + " +
                        " How many years did red velvet train ?\n + " +
                        " Who trained the longest in red velvet ?\n + " +
                        " Did Red Velvet disband ? \n + " +
                        " How old was red velvet when they debuted ?\n + " +
                        " Who is the richest kpop idol ?\n + " +
                        " How much do red velvet get paid ?\n + " +
                        " What flavor is red velvet ?\n + " +
                        " How popular is red velvet ?\n + " +                        
                        " call me\n ...");
                    setOnlineStatus(getString(R.string.online));
                }
            };
            handler.postDelayed(runnable, 3000);

        }
    }

    /**
     * Only hero index 0 starts a call; other indexes do nothing, and the phone handler still tries
     * the pending ad afterwards.
     */
    public void startCall() {
        if (heroIndex == 0) {
            startCallWait(0);
        } 
    }

    /**
     * Opens KpopCallWaitVideo with no extras, and only for hero index 0.
     */
    public void startVideoCall() {
      if(heroIndex == 0) {
        intent = new Intent(getApplicationContext(), KpopCallWaitVideo.class);
        startActivity(intent);
      }
    }
    
    /**
     * Tries the Audience Network interstitial; when the ad is missing or not yet loaded the call
     * does nothing.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
          interstitialAd.show();
        }
    }
  
    /**
     * The dialog can be dismissed with back or an outside tap. Its links are wired after show,
     * using views found in the inflated layout.
     */
    public void showAboutDialog() {
        AlertDialog.Builder aboutAlert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        LayoutInflater aboutInflater = getLayoutInflater();
        View aboutView = aboutInflater.inflate(R.layout.aboutus, null);
        aboutAlert.setView(aboutView);
        aboutAlert.setCancelable(true);
        aboutDialog = aboutAlert.create();
        aboutDialog.show();
        TextView about_privacy_poilicy = aboutView.findViewById(R.id.about_privacy_poilicy);
        TextView feedback_email = aboutView.findViewById(R.id.feedback_email);
    
        about_privacy_poilicy.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(
              Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy))
            );
            // canHandleIntent guards startActivity, which would otherwise throw
            // ActivityNotFoundException when no app can view the policy address taken from a
            // string resource.
            if (canHandleIntent(intent)) {
              startActivity(intent);
            } else {
              showToast("There is no app available for this task");
            }
          }
        });
        feedback_email.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The send intent carries the feedback address from a string resource and a fixed
            // subject and body. It is checked by canHandleIntent before being wrapped in a chooser
            // with an empty title.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.Email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
            intent.putExtra(Intent.EXTRA_TEXT, "mail body");
            if (canHandleIntent(intent)) {
              startActivity(Intent.createChooser(intent, ""));
            } else {
              showToast("There is no app available for this task");
            }
          }
        });
      }
  
      /**
       * The 100 ms delay lets the row just added be laid out before fullScroll measures the
       * content, so the scroll reaches the new bottom.
       */
      public void scrollToBottom() {
        scrollView = findViewById(R.id.scrollV);
        scrollView.postDelayed(new Runnable() {
          @Override
          public void run() {
            scrollView.fullScroll(View.FOCUS_DOWN);
          }
        }, 100);
      }
  
      // Other Functions 
  
      public void verifyEqual(String a, String b, String text) {
        // Returns when the two strings are equal; otherwise throw null raises a
        // NullPointerException in the caller.
        if (a.compareTo(b) == 0) {
          return;
        } // It's equal
        throw null;
      }
      /**
       * packageName is appended to a market details query. If no app handles that scheme, the same
       * details page opens through the web store; if that also has no handler, the second
       * startActivity throws.
       */
      public void openAppStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException appStoreNotFound) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
      }
      /**
       * Reads readIn to the end and returns the text, optionally saving it as the cache. On an
       * IOException it returns the exception's text instead of null, which onPostExecute then
       * fails to parse as JSON and logs.
       */
      public String readStream(Context context, Reader readIn, boolean saveFile) {
          // try-with-resources closes the reader, and with it readIn, on every path.
          try (BufferedReader reader = new BufferedReader(readIn)) {
              StringBuilder strBuilder = new StringBuilder();
              String line = null;
              while ((line = reader.readLine()) != null) {
                  // Lines are joined with no separator. For JSON this is harmless because newlines
                  // are only whitespace: the lines "{" and "\"a\":1}" become "{\"a\":1}".
                  strBuilder.append(line);
              }
              // Only the network read passes true, so reading the cache never rewrites it.
              if (saveFile) {
                  saveToFile(strBuilder.toString(), context);
              }
              return strBuilder.toString();
          } catch (IOException ex) {
              ex.printStackTrace();
              return ex.toString();
          }
      }
      // Save data to offline file
      
      @SuppressLint("SdCardPath")
      public void saveToFile(String content, Context context) {
        try {
            // MODE_PRIVATE replaces any existing file. The name must stay equal to the one
            // doInBackground uses for cacheFile, or downloads will no longer feed the offline
            // path.
            OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput("appdata.json", Context.MODE_PRIVATE));
            out.write(content);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
      }
      /**
       * Returns false when there is no active network at all, or when the active one is neither
       * Wi-Fi nor mobile and is not connected or connecting.
       */
      public boolean isNetworkAvailable(Context context) {
          ConnectivityManager manager = (ConnectivityManager)
                  context.getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
          if (activeNetwork != null) {
              if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                  return true;
              } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                  return true;
              } else if (activeNetwork.isConnectedOrConnecting()) {
                  return true;
              }
          }
          return false;
      }
    public boolean canHandleIntent(Intent intent) {
        PackageManager pkManager = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities in the default category, which are the ones an
        // implicit startActivity can reach.
        List<ResolveInfo> allowedActivities = pkManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // An empty list means startActivity would throw, so callers show a toast instead.
        return allowedActivities.size() > 0;
    }
    public void showToast(String toastText) {
        // Uses the application context, so the toast does not hold on to this activity.
        Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
    }
    public void startCallWait(int whoIsCalling) {
        intent = new Intent(getApplicationContext(), KpopCallWait.class);
        // Passes the caller's index as calling_hero for the call screen to read.
        intent.putExtra("calling_hero", whoIsCalling);
        startActivity(intent);
    }
    /**
     * Called from the main thread in every shown path, including the delayed reply runnables.
     */
    public void setOnlineStatus(String text) {
        onlineText.setText(text);
    }
    @Override
    public void onBackPressed() {
      
        // The promo dialog is shown only when the config turned it on and a dialog was built. Its
        // close button finishes the activity, so backing out takes one more step.
        if (mainActivityFlag.equals("true")) {
            if (dialog != null) {
                dialog.show();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }
      
    public void addSentMessage(String sentMessage) {
   
        // Short time in the device locale, the same format received rows use.
        currentTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
        msgContainer = findViewById(R.id.msgContainer);
        // Inflating with the parent and false picks up the parent's layout params without
        // attaching the view; addView attaches it below.
        senderRow = (TableRow) getLayoutInflater().inflate(R.layout.sender_msg_row, msgContainer, false);
        senderMessageView = (TextView) getLayoutInflater().inflate(R.layout.sender__msg__txt, senderRow, false);
        senderTimeView = (TextView) getLayoutInflater().inflate(R.layout.sender__msg__time, senderRow, false);
      
        senderMessageView.setText(sentMessage);
        senderTimeView.setText(currentTime);
      
        // Text goes in column 0 and the time in column 1 of the row.
        senderRow.addView(senderMessageView, 0);
        senderRow.addView(senderTimeView, 1);

        // Appended to the end, so rows stay in send order, and scrollToBottom then shows the
        // newest one.
        msgContainer.addView(senderRow);
        scrollToBottom();
    }
  
    /**
     * Builds a row from the receiver layouts and appends it, mirroring addSentMessage. It relies
     * on msgContainer already set by addSentMessage.
     */
    public void addReceivedMessage(String receivedMessage) {
       
        String receivedTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
      
        // msgContainer here is the field assigned in addSentMessage; this method does not look it
        // up itself.
        TableRow receivedRow = (TableRow) getLayoutInflater().inflate(R.layout.receiver__msg__roww, msgContainer, false);
        TextView receivedMessageText = (TextView) getLayoutInflater().inflate(R.layout.receiver__msg__txt, receivedRow, false);
        TextView receivedMessageTime = (TextView) getLayoutInflater().inflate(R.layout.receiver__msg__time, receivedRow, false);
      
        receivedMessageText.setText(receivedMessage);
        receivedMessageTime.setText(receivedTime);
      
        receivedRow.addView(receivedMessageText, 0);
        receivedRow.addView(receivedMessageTime, 1);
          
        msgContainer.addView(receivedRow);
        scrollToBottom();
    }
  
    /**
     * A raw AsyncTask: doInBackground returns a String in every path, and onPostExecute parses it
     * on the main thread to set mainActivityFlag and possibly build a promo dialog.
     */
    public class ConfigLoadTask extends AsyncTask {
        public String configUrl;

        public ConfigLoadTask(String urlPath) {
            this.configUrl = urlPath;
        }
      
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("appdata", "Loading Data...");
        }
      
        @Override
        public String doInBackground(Object[] objects) {
            // Rebuilt on each run so the cache path is known on both the online and the offline
            // branch.
            cacheFile = new File(getApplicationContext().getFilesDir().getPath() + "/appdata.json");
            // WiFi or mobile counts as online even if not yet connected. Only then is the network
            // tried, and a non-200 reply or a failed request falls back to the cache.
            if (isNetworkAvailable(getApplicationContext())) {
                try {
                    // On a malformed address the exception is only logged, and url keeps whatever
                    // value it held before.
                    url = new URL(configUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    // Read timeout 15 s and connect timeout 10 s. A timeout surfaces as an
                    // IOException caught below, which reads the cache when there is one.
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(10000);
                    // A plain GET with no body; the response code is read in the next block.
                    connection.setRequestMethod("GET");
                } catch (IOException exs) {
                    exs.printStackTrace();
                    // A failure to open the connection returns the exception text without trying
                    // the cache.
                    return exs.toString();
                }
                try {
                    int response = connection.getResponseCode();
                    // Only status 200 counts as success; any other status falls back to the cache
                    // when one exists.
                    if (response == HttpURLConnection.HTTP_OK) {
                        InputStream input = connection.getInputStream();
                        // Passing true saves the new body over appdata.json before returning it.
                        return readStream(getApplicationContext(), new InputStreamReader(input), true);
                    } else {
                        if (cacheFile.exists()) {
                            try {
                                return readStream(getApplicationContext(), new FileReader(cacheFile), false);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return e.toString();
                            }
                        } else {
                            // Not JSON, so onPostExecute logs a JSONException and builds no
                            // dialog.
                            return "appdata";
                        }
                    }
                } catch (IOException s) {
                    s.printStackTrace();
                    if (cacheFile.exists()) {
                        try {
                            return readStream(getApplicationContext(), new FileReader(cacheFile), false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return s.toString();
                } finally {
                    // finally runs after the return value is computed, so readStream has read the
                    // whole body before the connection is closed.
                    connection.disconnect();
                }
                
            } else {
                try {
                    // Without a network the cache is the only source. When it does not exist yet,
                    // FileReader throws FileNotFoundException and the exception text is returned.
                    return readStream(getApplicationContext(), new FileReader(cacheFile), false);
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }
            }
        }
      
        @SuppressLint("LogNotTimber")
        @Override
        public void onPostExecute(Object onResult) {
          
            // doInBackground returns a String on every path, so this cast holds.
            String stringResult = (String) onResult;
            try {
                // Expected shape: a MyApps object holding the arrays Activation (main_activity),
                // Setting (SingleOrMultiple_chat), Single and Multiple. A missing key throws
                // JSONException, which is logged, and no dialog is built.
                JSONObject wholeJson = new JSONObject(stringResult);
                JSONObject myApps = wholeJson.getJSONObject("MyApps");
                JSONArray activationArray = myApps.getJSONArray("Activation");
                for (int a = 0; a < activationArray.length(); a++) {
                    JSONObject row = activationArray.getJSONObject(a);
                    // Overwritten for each row, so the last row decides what onBackPressed sees.
                    // parseSettings runs once for every row whose value is "true".
                    mainActivityFlag = row.getString("main_activity");
                    if (mainActivityFlag.equals("true")) {
                        Log.d("appdata", "Dialogue Acivition in Chat " + mainActivityFlag);
                        parseSettings(stringResult);
                    }
                }
      
            } catch (JSONException e) {
                Log.d("appdata", "JSONException : " + e);
      
            }
        }
      
        /**
         * Parses the whole string again and reads Setting rows to choose between the single-app
         * and multiple-app dialogs.
         */
        public void parseSettings(String jsonString) {
    
            try {
                JSONObject wholeJson = new JSONObject(jsonString);
                JSONObject myApps = wholeJson.getJSONObject("MyApps");
                JSONArray settingArray = myApps.getJSONArray("Setting");
                for (int a = 0; a < settingArray.length(); a++) {
                    JSONObject row = settingArray.getJSONObject(a);
                    chooserMode = row.getString("SingleOrMultiple_chat");
                    Log.d("appdata", "chooser is " + chooserMode);
                    // "1" builds the single-app dialog and stops the loop. Any other value builds
                    // the multiple-app dialog, and the loop goes on to the next row.
                    if (chooserMode.equals("1")) {
                        parseSingleApps(jsonString);
                        break;
                    } else {
                        parseMultipleApps(jsonString);
                    }
                }
    
            } catch (JSONException e) {
                Log.d("appdata", "JSONException : " + e);
    
            }
    
        }
    
        /**
         * Builds one dialog per Single row, and the dialog field keeps the last one built. A
         * missing key throws and stops the loop, keeping dialogs already built.
         */
        public void parseSingleApps(String jsonString) {
            try {
                JSONObject wholeJson = new JSONObject(jsonString);
                JSONObject myApps = wholeJson.getJSONObject("MyApps");
                JSONArray singleArray = myApps.getJSONArray("Single");
                for (int a = 0; a < singleArray.length(); a++) {
                    JSONObject row = singleArray.getJSONObject(a);
                    String appName = row.getString("AppName_sin");
                    String appTitle = row.getString("AppTitle_sin");
                    String appIcon = row.getString("AppIcon_sin");
                    String appCover = row.getString("AppScreen_sin");
                    String appLink = row.getString("AppLink_sin");
    
                    // Only builds the dialog; onBackPressed is the caller that shows it.
                    buildSingleAppDialog(appName, appTitle, appIcon, appCover, appLink);
    
                }
    
            } catch (JSONException e) {
                Log.d("appdata", "JSONException Single App: " + e);
    
            }
    
        }
    
        /**
         * Collects every Multiple row into appList and builds one grid dialog from the whole list.
         */
        public void parseMultipleApps(String jsonString) {
            try {
                JSONObject wholeJson = new JSONObject(jsonString);
                JSONObject myApps = wholeJson.getJSONObject("MyApps");
                JSONArray multipleArray = myApps.getJSONArray("Multiple");
    
                // A missing key in any row throws before buildMultipleAppsDialog, so no
                // multiple-apps dialog is built.
                appList.clear();
                for (int a = 0; a < multipleArray.length(); a++) {
                    JSONObject row = multipleArray.getJSONObject(a);
                    String appName = row.getString("AppName_mult");
                    String appIcon = row.getString("AppIcon_mult");
                    String appLink = row.getString("AppLink_mult");
    
                    AppItem appItem = new AppItem(appName, appIcon, appLink);
    
                    appList.add(appItem);
    
                }
                // Passes the shared appList itself, so a later parse that clears and refills it
                // also changes what this adapter shows.
                buildMultipleAppsDialog(appList);
    
    
            } catch (JSONException e) {
                Log.d("appdata", "JSONException Multiple App: " + e);
            }
    
        }
    }
      
    /**
     * Only builds the dialog and stores it in the dialog field; onBackPressed shows it.
     */
    public void buildSingleAppDialog(String appName, String appTitle, String appIcon, String appCover, String appLink) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        View singleView = inflater.inflate(R.layout.dialogue_single, null);
        builder.setView(singleView);
        // Not cancelable: the back key and outside taps do not dismiss it, only the install, cover
        // and close handlers below.
        builder.setCancelable(false);
        dialog = builder.create();
        // The window only exists after create, so the transparent background must be set here,
        // leaving only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView appName_sin = singleView.findViewById(R.id.appName_sin);
        TextView title_sin = singleView.findViewById(R.id.title_sin);
        ImageView cover_ad = singleView.findViewById(R.id.cover_ad);
        ImageView icon_sin = singleView.findViewById(R.id.icon_sin);
    
        appName_sin.setText(appName);
        title_sin.setText(appTitle);
    
        // Glide loads the icon and cover addresses asynchronously into their views;
        // DiskCacheStrategy.ALL keeps both the source and the resized images on disk.
        Glide.with(getApplicationContext()).load(appIcon).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon_sin);
        Glide.with(getApplicationContext()).load(appCover).diskCacheStrategy(DiskCacheStrategy.ALL).into(cover_ad);
    
        TextView install_app_sin = singleView.findViewById(R.id.install_app_sin);
        TextView close_dialog_sin = singleView.findViewById(R.id.close_dialog_sin);
    
        install_app_sin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // appLink is used as the store package name; the dialog is dismissed but the
                // activity keeps running.
                openAppStore(appLink);
                dialog.dismiss();
    
            }
        });
    
        cover_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover image does the same as the install button.
                openAppStore(appLink);
                dialog.dismiss();
            }
        });
    
        close_dialog_sin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dismisses and also finishes the activity, so the path back, then dialog,
                // then close leaves the chat screen.
                dialog.dismiss();
                finish();
            }
        });
      }
    
      /**
       * Builds a non-cancelable grid dialog over myList and stores it in dialog for onBackPressed
       * to show.
       */
      public void buildMultipleAppsDialog(List<AppItem> myList) {
    
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = this.getLayoutInflater();
    
        View multipleDialog = inflater.inflate(R.layout.dialogue_multiple, null);
        builder.setView(multipleDialog);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    
        RecyclerView recyclerView = multipleDialog.findViewById(R.id.recyclerView);
        TextView close_dialog_sin = multipleDialog.findViewById(R.id.close_dialog_sin);
        // Three columns; the adapter gets appList.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
    
        // setHasFixedSize lets the RecyclerView skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);
        // Uses the application context rather than the activity for the adapter.
        multipleAdapter = new MultipleAppsAdapter(getApplicationContext(), myList);
    
        recyclerView.setAdapter(multipleAdapter);
    
        close_dialog_sin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in the single-app dialog, closing the grid also finishes the activity.
                dialog.dismiss();
                finish();
            }
        });
      }
    
      /**
       * Called from the send, phone and camera handlers. It does nothing until the mobile-ads
       * interstitial has loaded.
       */
      public void showPendingAd() {
        // isLoaded is false while a reload started by onAdClosed is still in progress, so taps in
        // that window show nothing.
        if (interstitialHelper.isLoaded()) {
          interstitialHelper.show();
        }
      }
}
