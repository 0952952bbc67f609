/*
 * Shows an ad red packet as a multiple-choice question with up to three answers on radio buttons.
 * Checking a button first passes the network, login and animation guards, then checkAnswer
 * compares the tagged answer's id with the question's rightAnswer. A right answer grabs the packet
 * and resets every button to the normal background. A wrong answer marks that button with the
 * error image and text. The res map holds the normal and error drawables: onCreateContentView
 * fills it with defaults, onLoadSkin may replace them, and checkAnswer and getBackground read it.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.AdRedPacketAnswer;
import com.garvato.core.redpacket.AdRedpacketEntity;
import com.garvato.core.redpacket.AdSkinConfig;
import com.garvato.core.statistic.StatisticCore;

import java.io.File;
import java.util.HashMap;

public class AdRedPacketQuestionComponent extends AdRedPacketTemplate {

    public static final String TAG = "AdRedPacketQuestionComponent";
    public static final int RES_NORMAL = 0;
    public static final int RES_ERROR = 2;

    /**
     * Keyed by RES_NORMAL and RES_ERROR. It is filled in onCreateContentView, so it must be
     * populated before any skin callback or answer check reads it.
     */
    ArrayMap<Integer, BitmapDrawable> res = new ArrayMap<>();

    RadioGroup rg;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, RelativeLayout container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.adredpacket_template_question, container, false);

        // Built-in drawables are loaded first so the buttons still have images when a skin image
        // is absent or fails to load, because the failure callbacks do nothing.
        res.put(RES_NORMAL, ImageLoader.loadBitmapDrawable(R.drawable.adredpacket_btn_normal, ImageOptions.defaultOptions()));
        res.put(RES_ERROR, ImageLoader.loadBitmapDrawable(R.drawable.adredpacket_btn_fault, ImageOptions.defaultOptions()));

        rg = (RadioGroup) root.findViewById(R.id.rg);
        rb1 = (RadioButton) root.findViewById(R.id.rb1);
        rb2 = (RadioButton) root.findViewById(R.id.rb2);
        rb3 = (RadioButton) root.findViewById(R.id.rb3);

        // All three buttons start hidden, and initViews shows only those that have answer text.
        // With two answers, for example, rb3 stays gone.
        rb1.setVisibility(View.GONE);
        rb2.setVisibility(View.GONE);
        rb3.setVisibility(View.GONE);


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Each guard clears the check before returning, so tapping the same button again
                // raises a new change event. The change to -1 that clearing raises is ignored.
                if (i == -1) return;
                if (!checkNetToast()) { radioGroup.clearCheck(); return; }
                if (!checkLogin()) { radioGroup.clearCheck(); return; }
                if (isInAnim) {
                    toast("正在抢红包...");
                    radioGroup.clearCheck();
                } else if (i == rb1.getId()) {
                    checkAnswer(rb1);
                } else if (i == rb2.getId()) {
                    checkAnswer(rb2);
                } else if (i == rb3.getId()) {
                    checkAnswer(rb3);
                }
            }
        });
        // TextView applies its filters to setText as well, so a question set in initViews is cut
        // to 20 characters.
        tvTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        return root;
    }

    /**
     * 检测选择答案是否正确
     */
    private void checkAnswer(RadioButton btn) {
        // Without an entity or a question nothing happens, not even the statistics report.
        if (mAdRedpacketEntity == null || mAdRedpacketEntity.choiceQuestion == null) {
            return;
        }
        // Buttons are tagged only in initViews and only when the answer text is non-null, so an
        // untagged button is ignored.
        if (!(btn.getTag() instanceof AdRedPacketAnswer)) {
            return;
        }

        {
            // The event is reported with the packet id on every checked answer, right or wrong,
            // before the answer is judged.
            HashMap<String, String> tjParam = new HashMap<>();
            tjParam.put("key1", mAdRedpacketEntity.adRPId);
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51040", "0002", tjParam);
        }

        // The answer is matched by its id, not by the button's position.
        if (((AdRedPacketAnswer) btn.getTag()).id == mAdRedpacketEntity.choiceQuestion.rightAnswer) {
            // enabled is cleared before grabbing, so the packet is not grabbed twice while the
            // response is pending.
            mRedPacketItem.enabled = false;
            // 正确
            robAdRedPacket();
            // 设置normal图片
            loadNormalBg();
        } else {
            // 错误
            FragmentLauncher.setBackground(btn, res.get(RES_ERROR));
            btn.setText("你的选择不对哦");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (mAdRedpacketEntity != null) {
            AdRedpacketEntity.ChoiceQuestion question = mAdRedpacketEntity.choiceQuestion;
            if (question == null) {
                return;
            }
            if (question.question != null) {
                // If the question text is null, the title keeps whatever it already shows.
                tvTitle.setText(question.question);
            }
            // Answers at index 0, 1 and 2 map to rb1, rb2 and rb3. Any further answers are
            // ignored, and an answer with null text leaves its button hidden and untagged.
            if (question.answers != null && question.answers.size() > 0) {
                AdRedPacketAnswer answer1 = question.answers.get(0);
                if (answer1.answer != null) {
                    rb1.setText(answer1.answer);
                    rb1.setVisibility(View.VISIBLE);
                    rb1.setTag(answer1);
                }
                if (question.answers.size() > 1) {
                    AdRedPacketAnswer answer2 = question.answers.get(1);
                    if (answer2.answer != null) {
                        rb2.setText(answer2.answer);
                        rb2.setVisibility(View.VISIBLE);
                        rb2.setTag(answer2);
                    }
                }
                if (question.answers.size() > 2) {
                    AdRedPacketAnswer answer3 = question.answers.get(2);
                    if (answer3.answer != null) {
                        rb3.setText(answer3.answer);
                        rb3.setVisibility(View.VISIBLE);
                        rb3.setTag(answer3);
                    }
                }
            }
        }
    }

    /**
     * getBackground is called once for each button, so each view gets its own StateListDrawable
     * instead of sharing one drawable's state. The reset also clears any error image left from a
     * wrong answer.
     */
    private void loadNormalBg() {
        FragmentLauncher.setBackground(rb1, getBackground());
        FragmentLauncher.setBackground(rb2, getBackground());
        FragmentLauncher.setBackground(rb3, getBackground());
    }

    private StateListDrawable getBackground() {
        StateListDrawable bg = new StateListDrawable();
        BitmapDrawable resError = res.get(RES_ERROR);
        BitmapDrawable resNormal = res.get(RES_NORMAL);

        // StateListDrawable uses the first state that matches. The empty state matches everything,
        // so it must stay last, or the pressed image would never show.
        bg.addState(new int[]{android.R.attr.state_pressed}, resError);
        bg.addState(new int[]{}, resNormal);
        return bg;
    }

    @Override
    protected void onLoadSkin(String resPath, AdSkinConfig cfg) {
        // button2 replaces the normal image and reapplies the backgrounds at once. button3
        // replaces only the stored error image, which is used on the next press or wrong answer.
        if (!StringUtils.isEmpty(cfg.button2)) {
            ImageLoader.loadBitmap(getActivity(), resPath + File.separator + cfg.button2, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadFailed(Exception e) {
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Fragment.getResources throws when the fragment is not attached, and the load
                    // can finish after it has been detached.
                    if (!isAdded()) {
                        return;
                    }
                    res.put(RES_NORMAL, new BitmapDrawable(getResources(), bitmap));
                    loadNormalBg();
                }
            });
        }
        if (!StringUtils.isEmpty(cfg.button3)) {
            ImageLoader.loadBitmap(getActivity(), resPath + File.separator + cfg.button3, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadFailed(Exception e) {
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (!isAdded()) {
                        return;
                    }
                    res.put(RES_ERROR, new BitmapDrawable(getResources(), bitmap));
                }
            });
        }
        // The alpha is fixed at 0xff, so the text is always opaque whatever RGB the skin gives.
        int color = Color.argb(0xff, cfg.btnR, cfg.btnG, cfg.btnB);
        rb1.setTextColor(color);
        rb2.setTextColor(color);
        rb3.setTextColor(color);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
