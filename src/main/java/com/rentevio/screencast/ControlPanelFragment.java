/*
 * Remote-control panel that sends key presses and volume changes to the controlled machine through
 * the remote controller and network client. Its layout is chosen once at attach time: either a
 * three-button back/home/recent bar, or a full panel. In the full panel, key views carry their own
 * code and modifier flags, and sibling fragments implementing PanelCallback handle the keyboard
 * and fullscreen toggles. Both layouts share a volume icon and slider, and the keyboard button's
 * enabled state follows each controller update from BaseFragment's poll. When its view leaves the
 * window, the fragment removes itself.
 */
package com.rentevio.screencast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.rentevio.common.utils.DrawableUtils;
import com.rentevio.ik.msg.MsgKeyEvent;
import com.rentevio.ik.msg.MsgKeyEventEx;
import com.rentevio.ik.widget.KeyFlagSource;

import java.util.List;

public class ControlPanelFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Implemented by sibling fragments. Each method returns true when it handled the toggle, which
     * stops the search.
     */
    public interface PanelCallback {

        boolean handlesKeyboardToggle();

        boolean handlesFullscreenToggle();

    }

    private Button keyboardButton;

    private boolean androidLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        RemoteController controller = AppContext.getRemoteService();
        // Decided once per attach: the simple layout is used only when a controller exists and
        // reports isMuted(), otherwise the full panel is shown.
        androidLayout = controller != null && controller.isMuted();
    }

    private SeekBar volumeBar;
    private ImageView volumeIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (androidLayout) {
            view = inflater.inflate(R.layout.fragment_control_panel_android, container, false);

            view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendKeyCode(KeyEvent.KEYCODE_BACK);
                }
            });

            view.findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendKeyCode(KeyEvent.KEYCODE_HOME);
                }
            });

            view.findViewById(R.id.recent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendKeyCode(KeyEvent.KEYCODE_APP_SWITCH);
                }
            });
        } else {
            view = inflater.inflate(R.layout.fragment_control_panel, container, false);

            keyboardButton = (Button) view.findViewById(R.id.keyboard);

            keyboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleKeyboard();
                }
            });
            // Both button icons are tinted with the accent colour in code.
            Drawable drawable = DrawableUtils.tintDrawable(view.getContext(), R.mipmap.ic_keyboard, R.color.colorAccent);
            keyboardButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            Button closeButton = (Button) view.findViewById(R.id.close);
            drawable = DrawableUtils.tintDrawable(view.getContext(), R.mipmap.ic_close, R.color.colorAccent);
            closeButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            view.findViewById(R.id.fullscreen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFullscreen();
                    // Fullscreen also calls stopPpt on the controller, if one is bound.
                    RemoteController controller = AppContext.getRemoteService();
                    if (controller != null)
                        controller.stopPpt();
                }
            });

            // Wires every KeyFlagSource in the panel, at any depth, to onClick.
            setRippleBackgrounds((ViewGroup) view);
        }

        volumeIcon = (ImageView) view.findViewById(R.id.volume);
        volumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVolume(0);//静音,0表示静音
            }
        });

        volumeBar = (SeekBar) view.findViewById(R.id.seekBar);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The volume is sent only when the user releases the thumb, not at every step while
            // dragging.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setVolume(seekBar.getProgress());
            }
        });

        // Starts from the controller's volume, or from 0 (closed-volume icon) when none is bound.
        volumeBar.setProgress(getVolume());
        if (volumeBar.getProgress() == 0) {
            volumeIcon.setImageResource(R.mipmap.ic_volume_close);
        } else {
            volumeIcon.setImageResource(R.mipmap.ic_volume_open);
        }

        // The panel's popup is inflated anew each time: the fragment leaves with it, so the next
        // inflation of the same layout does not meet a duplicate.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (isAdded() && getFragmentManager() != null) {
                    // commitAllowingStateLoss lets the removal go through even if the activity has
                    // already saved its state during teardown.
                    getFragmentManager().beginTransaction().remove(ControlPanelFragment.this).commitAllowingStateLoss();
                }
            }
        });
        return view;
    }

    @Override
    protected void onStateUpdate(RemoteController controller) {
        super.onStateUpdate(controller);

        // Called from BaseFragment.run after each resume. Typing is enabled only when connected
        // and not paused, drawing, in glass or spot mode, or casting. The simple layout has no
        // keyboard button, so nothing changes there.
        if (keyboardButton != null)
            if (controller.isConnected() && !controller.isPaused() && !controller.isDrawingEnabled()
                    && !controller.isGlassActive() && !controller.isSpotActive() && !controller.isCasting()) {
                keyboardButton.setEnabled(true);
            } else {
                keyboardButton.setEnabled(false);
            }
    }

    private void setRippleBackgrounds(ViewGroup vg) {
        // Below Lollipop the id is 0, which clears the background instead of setting a ripple.
        int rippleBg = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 0 : R.drawable.ripple;

        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = vg.getChildAt(i);
            if (v instanceof ViewGroup) {
                setRippleBackgrounds((ViewGroup) v);
            } else if (v instanceof KeyFlagSource) {
                // Key views use the fragment itself as click listener, so onClick can read their
                // code and flags.
                v.setOnClickListener(this);
                if (((KeyFlagSource) v).getKeyCode() != 115) {// 取消F4的按效果
                    v.setBackgroundResource(rippleBg);
                }
            }
        }
    }

    private int getVolume() {
        RemoteController controller = AppContext.getRemoteService();
        if (controller != null) {
            int volume = controller.getVolume();
            return volume;
        }
        return 0;
    }

    /**
     * The slider and icon update even with no controller, so the UI shows the chosen level. For
     * example, tapping the icon sets 0 and switches to the closed-volume image.
     */
    private void setVolume(int volume) {
        RemoteController controller = AppContext.getRemoteService();
        if (controller != null) {
            controller.setVolume(volume);
        }
        volumeBar.setProgress(volume);
        if (volumeBar.getProgress() == 0) {
            volumeIcon.setImageResource(R.mipmap.ic_volume_close);
        } else {
            volumeIcon.setImageResource(R.mipmap.ic_volume_open);
        }
    }

    private void sendKeyCode(int keyCode) {
        sendMessage(new MsgKeyEvent(keyCode));
    }

    private void toggleKeyboard() {
        // Only fragments in the same manager are searched, in list order. If none handles it, the
        // tap does nothing.
        List<Fragment> fragments = getFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment frag : fragments) {
                if (frag instanceof PanelCallback && ((PanelCallback) frag).handlesKeyboardToggle()) {
                    break;
                }
            }
        }
    }

    private void toggleFullscreen() {
        // Same search as toggleKeyboard, for the fullscreen handler.
        List<Fragment> fragments = getFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment frag : fragments) {
                if (frag instanceof PanelCallback && ((PanelCallback) frag).handlesFullscreenToggle()) {
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof KeyFlagSource) {
            KeyFlagSource key = (KeyFlagSource) v;
            int keyCode = key.getKeyCode();
            // Views with no code (0 or less) send nothing. The flags combine: a key with flag 1
            // and flag 4 sends its code with Shift and Alt set.
            if (keyCode > 0) {
                MsgKeyEventEx msg = new MsgKeyEventEx(keyCode);
                if (key.hasFlag1()) {
                    msg.setShiftFlag();
                }
                if (key.hasFlag2()) {
                    msg.setCtrlFlag();
                }
                if (key.hasFlag4()) {
                    msg.setAltFlag();
                }
                sendMessage(msg);

                // Key code 115 also toggles fullscreen locally after the key is sent.
                if (keyCode == 115) {
                    toggleFullscreen();
                }
            }
        }
    }
}
