/*
 * A vertical input bar that holds a text field and an audio-input area sharing one slot, a send
 * button, a plugin toggle and an emoticon toggle, with emoticon and plugin panels created on first
 * use and stacked below the bar. The constructors build and wire the views first and then
 * initialise the static plugin, emoticon and utility managers. Each user action goes first to an
 * optional IInputBoardClickListener. When that listener returns false, the board itself switches
 * between text and audio, shows or hides the soft keyboard and toggles the panels. The style and
 * type setters place the switch, container and extension slots and set the flag that decides
 * whether the plugin toggle may reappear.
 */
package io.rong.toolkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.rong.toolkit.emoticon.BaseEmoticonPickerView;
import io.rong.toolkit.emoticon.Emoji;
import io.rong.toolkit.emoticon.EmoticonManager;
import io.rong.toolkit.emoticon.EmoticonView;
import io.rong.toolkit.emoticon.IEmoticonSelectedListener;
import io.rong.toolkit.plugin.BasePlugin;
import io.rong.toolkit.plugin.IPluginResultListener;
import io.rong.toolkit.plugin.PluginManager;
import io.rong.toolkit.plugin.PluginView;
import io.rong.toolkit.tools.RongUtils;

import java.util.List;

/**
 * Child order matters here: the inflated bar is added first, and each panel is appended when it is
 * first opened, so panels appear under the bar in the order they were created.
 */
public class RongInputBoard extends LinearLayout{

    /**
     * Receives every callback that the edit text's internal watcher gets, after the board has
     * updated its own toggles; while null, nothing is forwarded.
     */
    private TextWatcher textWatcher;
    private EditText editText;
    /**
     * This layout and audioInputToggle share containerLayout. The audio toggle and the plugin
     * toggle keep exactly one of them VISIBLE, and the bar starts in text mode.
     */
    private View editTextLayout;
    /**
     * These three slots are positioned only by the set* style helpers; containerLayout's selected
     * state is also flipped as the keyboard and panels open.
     */
    private RelativeLayout containerLayout;
    private RelativeLayout switchLayout;
    private RelativeLayout extensionLayout;

    private ImageView audioToggle;
    private ImageView pluginToggle;
    private FrameLayout sendToggle;
    private RelativeLayout audioInputToggle;

    /**
     * False only after setSC, setCS or setC. While false, clearing the text or switching to audio
     * never makes the plugin toggle visible again.
     */
    private boolean extensionEnabled = true;

    /**
     * Its toggle callbacks return whether they handled the click. A true result skips the board's
     * own switching, but not the keyboard and panel hiding that follows some of them.
     */
    private IInputBoardClickListener inputBoardClickListener;
    private IEmoticonSelectedListener emoticonSelectedListener;
    private IPluginResultListener pluginResultListener;
    /**
     * Both panels stay null until their toggle is first used; after that, they are only switched
     * between VISIBLE and GONE, never removed.
     */
    private EmoticonView emoticonView;
    private PluginView pluginView;

    /**
     * Read only when the plugin panel is first created, so an activity set after that point does
     * not reach the panel.
     */
    private volatile Activity activity;

    /**
     * Kept so that an emoticon view created later gets the same tab-bar setting that
     * setEmoticonTabBarEnable was given earlier.
     */
    private boolean enableTableBar;

    /**
     * Views are built before the managers are initialised. The listeners made in initData are only
     * read later, when a panel is opened or a plugin reports back.
     */
    public RongInputBoard(Context context) {
        super(context);
        initView();
        initData();
    }
    public RongInputBoard(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        initView();
        initData();
    }

    /**
     * Hides both panels and the keyboard but keeps the current text/audio mode; hidden panels stay
     * attached and are reused on the next toggle.
     */
    public void collapseBoard(){
        hidePluginBoard();
        hideEmoticonBard();
        hideInputKeyBoard();
    }
    /**
     * Results are forwarded only once the plugin panel exists; if it was never opened, the result
     * is dropped here.
     */
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        if(pluginView != null){
            pluginView.onActivityResult(requestCode,resultCode,data);
        }

    }
    /**
     * Releases the shared managers that initData initialised; the board's own views and listeners
     * are left as they are.
     */
    public void destroy(){
        PluginManager.uninit();
        EmoticonManager.uninit();
    }
    /**
     * The letters in each style name give the left-to-right order of the switch (S), container (C)
     * and extension (E) slots. A value with no case here leaves the layout unchanged.
     */
    public void setInputBarStyle(InputBar.Style style){
        switch (style){
            case STYLE_SWITCH_CONTAINER_EXTENSION:{
                setSCE();
                break;
            }
            case STYLE_CONTAINER:{
                setC();
                break;
            }
            case STYLE_CONTAINER_EXTENSION:{
                setCE();
                break;
            }
            case STYLE_CONTAINER_EXTENSION_SWITCH:{
                setCES();
                break;
            }
            case STYLE_CONTAINER_SWITCH:{
                setCS();
                break;
            }
            case STYLE_CONTAINER_SWITCH_EXTENSION:{
                setCSE();
                break;
            }
            case STYLE_EXTENSION_CONTAINER_SWITCH:{
                setECS();
                break;
            }
            case STYLE_EXTENSION_CONTAINER:{
                setEC();
                break;
            }
            case STYLE_SWITCH_CONTAINER:{
                setSC();
                break;
            }
        }
    }
    /**
     * Human types put back the default audio image and the board's own audio listener, undoing
     * what TYPE_CS_ROBOT_FIRST installs. Robot keeps only the text container, and robot-first
     * shows the switch beside the container.
     */
    public void setInputBarType(InputBar.Type type){

        switch (type){
            case TYPE_CS_HUMAN_FIRST:
            case TYPE_CS_HUMAN : {
                setSCE();
                audioToggle.setImageResource(R.drawable.rc_audio_toggle_selector);
                audioToggle.setOnClickListener(audioToggleClickListener);

                break;
            }
            case TYPE_CS_ROBOT:
            {
                setC();
                break;
            }

            case TYPE_CS_ROBOT_FIRST:
            {
                audioToggle.setImageResource(R.drawable.rc_cs_admin_selector);
                // This replacement only notifies the listener and ignores its return value, so the
                // board never flips to audio input by itself in this type.
                audioToggle.setOnClickListener(new OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       if(inputBoardClickListener!=null)
                                                        inputBoardClickListener.onSwitchToggleClick(v,containerLayout);
                                                   }
                                               }
                );
                setSC();
                break;
            }
        }
    }

    /**
     * Only one watcher is kept: a new call replaces the previous one, and passing null stops the
     * forwarding.
     */
    public void setTextChangeWacther(TextWatcher textWacher){
        this.textWatcher = textWacher;
    }
    /**
     * Appends at the end whatever the cursor position, then puts the cursor at the end. For
     * example, "hi" plus "!" gives "hi!" with the cursor at 3. Because setText fires the internal
     * watcher, the send toggle and emoji rendering update as well. Null or empty strings are
     * ignored.
     */
    public void insertText(String string){
        if(null!=editText&& !TextUtils.isEmpty(string)){
            String old = editText.getText().toString();
            editText.setText(old+string);
            editText.setSelection(editText.getText().length());
        }
    }
    /**
     * Once construction is done, editText is always set, so this returns the current text ("" when
     * empty); null appears only if editText was never found.
     */
    public String getText(){
        String result = null;
        if(editText!=null){
            result = editText.getText().toString();
        }
        return result;
    }
    /**
     * Applies to an emoticon view that already exists and is stored for one created later, so the
     * order of calls does not matter.
     */
    public void setEmoticonTabBarEnable(boolean enable){
        if(emoticonView !=null){
            emoticonView.setTableViewEnable(enable);
        }
        enableTableBar = enable;
    }
    /**
     * Registers the picker with the shared EmoticonManager, not with this board's emoticon view.
     */
    public void addEmoticonPickerView(BaseEmoticonPickerView view){
        EmoticonManager.addPickView(view);
    }
    /**
     * A null or empty list is ignored and leaves the current plugins in place.
     */
    public void setOrderedPlugins(List<BasePlugin>plugins){
        if(plugins!=null&&plugins.size()>0)
            PluginManager.resetPlugins(plugins);
    }
    /**
     * Plugin state lives in the static PluginManager, so these calls read and change that shared
     * list, not per-board fields.
     */
    public List<BasePlugin> getPlugins(){
        return PluginManager.getPlugins();
    }
    public void addPlugin(BasePlugin plugin){
        PluginManager.addPlugin(plugin);
    }

    /**
     * Only stores the activity; a plugin panel that already exists keeps whatever activity it was
     * given when it was created.
     */
    public void setActivity(Activity activity) {
        this.activity=activity;
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public void setInputBoardClickListener(IInputBoardClickListener inputBoardClickListener) {
        this.inputBoardClickListener = inputBoardClickListener;
    }



    /**
     * Starts the shared managers with this view's context, then builds the emoticon-selection
     * listener and registers a plugin-result listener with PluginManager.
     */
    private void initData(){
        PluginManager.init();
        RongUtils.init(getContext());
        EmoticonManager.init(getContext());
        emoticonSelectedListener = new IEmoticonSelectedListener() {
            @Override
            public void onEmojiSelected(String key) {
                // The "/DEL" key is turned into a real DEL key press on the edit text, so deletion
                // follows the normal key path rather than editing the text directly. Only the
                // ACTION_DOWN event is dispatched.
                if(key.equals("/DEL")){


                    editText.dispatchKeyEvent(new KeyEvent(
                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
                else{
                    // Other keys are inserted at the selection start. With "hi" and the cursor at
                    // 1, choosing "X" gives "hXi"; if a range is selected, the selected text stays
                    // and the key goes in front of it.
                    int index = editText.getSelectionStart();
                    Editable editable = editText.getText();
                    editable.insert(index, key);
                }

            }
            @Override
            public void onStickerSelected(String categoryName, String stickerName) {

            }
        };
        // Forwards plugin results to the click listener; when none is set, they are discarded.
        pluginResultListener = new IPluginResultListener() {
            @Override
            public void onImagePluginResult(List<Uri> uriList) {
                if(inputBoardClickListener!=null){
                    inputBoardClickListener.onImageSendResult(uriList);
                }
            }

            @Override
            public void onLocationPluginResult() {
                if(inputBoardClickListener!=null){
                    inputBoardClickListener.onLocationSendResult();
                }
            }
        };
        PluginManager.setPluginResultListener(pluginResultListener);
    }
    /**
     * Inflates the bar, places the text and audio layouts into the container slot, looks up the
     * controls, attaches every touch and click handler, and adds the bar as this view's first
     * child.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.rc_input_board));

        // Inflated with no parent, so the root's XML layout_ attributes are not applied; the bar
        // gets default LinearLayout params from addView at the end.
        RelativeLayout boardLayout =  (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.rc_input_baord,null);

        //切换按钮容器
        switchLayout = (RelativeLayout) boardLayout.findViewById(R.id.rc_switch_layout);
        //输入区容器
        containerLayout = (RelativeLayout)boardLayout.findViewById(R.id.rc_container_layout);
        //扩展按钮容器
        extensionLayout = (RelativeLayout)boardLayout.findViewById(R.id.rc_extension_layout);

        editTextLayout = LayoutInflater.from(getContext()).inflate(R.layout.rc_input_edit_text,null);
        editTextLayout.setVisibility(View.VISIBLE);
        containerLayout.addView(editTextLayout);
        // Added to the same container as the text layout but GONE, so the bar starts in text mode
        // until the audio toggle is pressed.
        audioInputToggle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.rc_input_audio_input,null);
        audioInputToggle.setVisibility(View.GONE);
        containerLayout.addView(audioInputToggle);

        // These lookups run after the inflated children have been attached to containerLayout, so
        // ids inside those children can be found from boardLayout.
        editText = (EditText)boardLayout.findViewById(R.id.rc_edit_text);
        sendToggle = (FrameLayout)boardLayout.findViewById(R.id.rc_send_toggle);
        pluginToggle = (ImageView)boardLayout.findViewById(R.id.rc_plugin_toggle);
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This runs once per touch, on the press, not on moves or release. Returning
                // false lets the EditText still handle the touch itself, for example placing the
                // cursor.
                if(MotionEvent.ACTION_DOWN== event.getAction()){
                    // The listener is told before the board shows the keyboard and hides the
                    // panels, so it sees the state from before the touch.
                    if(inputBoardClickListener!=null)
                        inputBoardClickListener.onEditTextClick(editText);
                    showInputKeyBoard();
                    containerLayout.setSelected(true);
                    hidePluginBoard();
                    hideEmoticonBard();
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(textWatcher!=null){
                    textWatcher.beforeTextChanged(s,start,count,after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the plugin toggle (only if extensionEnabled) and hides send;
                // any text does the opposite. Typing "a" into an empty field shows send and hides
                // the plugin toggle.
                if(s==null||s.length()==0){

                    sendToggle.setVisibility(View.GONE);
                    if(extensionEnabled)
                        pluginToggle.setVisibility(View.VISIBLE);
                }else {
                    sendToggle.setVisibility(View.VISIBLE);
                    pluginToggle.setVisibility(View.GONE);
                }
                if(textWatcher!=null){
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 将文本中的表情替换为图片显示，替换时暂停监听避免递归
                if(Emoji.isEmoji(s.toString())){
                    // The selection is saved before setText and restored afterwards, because
                    // replacing the text would otherwise move the cursor.
                    int selectionStart = editText.getSelectionStart();
                    int selectionEnd = editText.getSelectionEnd();
                    editText.removeTextChangedListener(this);
                    editText.setText(Emoji.ensure(getContext(),s.toString()), TextView.BufferType.SPANNABLE);
                    editText.addTextChangedListener(this);
                    editText.setSelection(selectionStart, selectionEnd);
                }
                if(textWatcher!=null){
                    textWatcher.afterTextChanged(s);
                }
            }
        });

        audioToggle =(ImageView) boardLayout.findViewById(R.id.rc_audio_toggle);
        audioToggleClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the first chance; if it returns true, the board changes
                // nothing here, including the panels.
                boolean handled = false;
                if(inputBoardClickListener!=null){
                    handled = inputBoardClickListener.onSwitchToggleClick(v, containerLayout);
                }
                if(!handled) {
                    // Going to audio: the text layout and send are hidden, the plugin toggle
                    // returns if extensions are enabled, and the keyboard is dismissed. The
                    // container is made clickable and unselected.
                    if(audioInputToggle.getVisibility()==View.GONE){
                        editTextLayout.setVisibility(View.GONE);
                        audioInputToggle.setVisibility(VISIBLE);
                        sendToggle.setVisibility(View.GONE);
                        if(extensionEnabled){
                            pluginToggle.setVisibility(View.VISIBLE);
                        }
                        hideInputKeyBoard();
                        containerLayout.setClickable(true);
                        containerLayout.setSelected(false);
                    }else{
                        // Back to text: send or plugin toggle is chosen by text length in the same
                        // way as in onTextChanged, then the keyboard is shown and the container
                        // marked selected.
                        editTextLayout.setVisibility(View.VISIBLE);
                        audioInputToggle.setVisibility(GONE);
                        if(editText.getText().length()>0){
                            sendToggle.setVisibility(View.VISIBLE);
                            pluginToggle.setVisibility(View.GONE);
                        }else{
                            sendToggle.setVisibility(View.GONE);
                            if(extensionEnabled){
                                pluginToggle.setVisibility(View.VISIBLE);
                            }
                        }
                        showInputKeyBoard();
                        containerLayout.setSelected(true);
                    }
                    // Both panels are hidden on either path, so neither stays open over audio
                    // input or the keyboard.
                    hidePluginBoard();
                    hideEmoticonBard();
                }
            }
        };
        audioToggle.setOnClickListener(audioToggleClickListener);

        // Every raw touch event is passed to the listener; returning false lets the view's own
        // touch handling run as well.
        audioInputToggle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(inputBoardClickListener!=null){
                    inputBoardClickListener.onAudioInputToggleTouch(v,event);
                }
                return false;
            }
        });
        sendToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is captured before clearing. Clearing fires the internal watcher, so
                // send is already hidden and the plugin toggle restored by the time the listener
                // receives the content.
                String content = editText.getText().toString();
                editText.getText().clear();
                editText.setText("");
                if(inputBoardClickListener!=null){
                    inputBoardClickListener.onSendToggleClick(v, content);
                }
            }
        });
        pluginToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean handled = false;
                if(inputBoardClickListener!=null){
                    handled = inputBoardClickListener.onPluginToggleClick(v,RongInputBoard.this);
                }
                // isKeyBoardActive is read here, before hideInputKeyBoard below resets it, so it
                // still reflects whether the keyboard was up before this click.
                if(!handled){
                    // 键盘弹出时延迟显示，等待键盘收起
                    if (isKeyBoardActive()) {
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs after the 200 ms delay on the view's handler;
                                // setPluginBoard toggles the panel, so a second click closes an
                                // open panel.
                                setPluginBoard();
                            }
                        }, 200);
                    } else {
                        setPluginBoard();
                    }
                    // Opening plugins always returns the bar to text mode, so closing the panel
                    // does not leave audio input showing. Typed text brings back the send toggle,
                    // as on the audio toggle's way back.
                    hideAudioInputToggle();
                    editTextLayout.setVisibility(View.VISIBLE);
                    if(editText.getText().length()>0){
                        sendToggle.setVisibility(View.VISIBLE);
                        pluginToggle.setVisibility(View.GONE);
                    }
                }
                // The keyboard and emoticon panel are hidden even when the listener handled the
                // click.
                hideInputKeyBoard();
                hideEmoticonBard();
            }
        });
        boardLayout.findViewById(R.id.rc_emoticon_toggle).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean handled = false;
                if (inputBoardClickListener != null) {
                    handled = inputBoardClickListener.onEmoticonToggleClick(v, RongInputBoard.this);
                }
                if (!handled) {
                    // Same delay rule as the plugin toggle: the flag is read before
                    // hideInputKeyBoard below clears it.
                    if (isKeyBoardActive()) {
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setEmoticonBoard();
                            }
                        }, 200);
                    } else {
                        setEmoticonBoard();
                    }
                }
                // The keyboard and plugin panel are hidden whether or not the listener handled the
                // click, so only one panel can be open.
                hideInputKeyBoard();
                hidePluginBoard();
            }
        });
        // Added as the first child; the panels created later are added after it and so sit below
        // the bar.
        addView(boardLayout);
    }
    /**
     * Kept as a field so that setInputBarType can reinstall it after TYPE_CS_ROBOT_FIRST has
     * replaced the audio toggle's listener.
     */
    private OnClickListener audioToggleClickListener;
    private void hideAudioInputToggle() {
        if(audioInputToggle!=null)
            audioInputToggle.setVisibility(View.GONE);
    }
    /**
     * Does nothing before the emoticon view exists; hiding keeps the view attached for reuse.
     */
    private void hideEmoticonBard() {
        if(emoticonView !=null)
            emoticonView.setVisibility(View.GONE);
    }
    /**
     * Toggles the emoticon panel. The first call creates it, registers the selection listener,
     * appends it below the bar and applies the stored tab-bar setting before init. Opening marks
     * the container selected; closing leaves that state alone.
     */
    private void setEmoticonBoard() {
        if(emoticonView !=null){
            if(emoticonView.getVisibility()== View.VISIBLE){
                emoticonView.setVisibility(View.GONE);
            }else{
                emoticonView.setVisibility(View.VISIBLE);
                containerLayout.setSelected(true);
            }
        }else{
            emoticonView = new EmoticonView(getContext());
            emoticonView.setVisibility(View.VISIBLE);
            emoticonView.setOnEmoticonClickListener(emoticonSelectedListener);
            containerLayout.setSelected(true);
            addView(emoticonView);
            emoticonView.setTableViewEnable(enableTableBar);
            emoticonView.init();
        }
    }
    /**
     * Does nothing before the plugin view exists; hiding keeps the view attached for reuse.
     */
    private void hidePluginBoard() {
        if(pluginView!=null)
            pluginView.setVisibility(View.GONE);
    }
    /**
     * Toggles the plugin panel. The first call creates and appends it, hands it the stored
     * activity before init, and shows it. Opening clears the container's selected state; closing
     * leaves it alone.
     */
    private void setPluginBoard() {
        if(pluginView!=null){
            if(pluginView.getVisibility()==View.VISIBLE){
                pluginView.setVisibility(View.GONE);
            }else{
                pluginView.setVisibility(View.VISIBLE);
                containerLayout.setSelected(false);
            }
        }else{
            pluginView = new PluginView(getContext());
            addView(pluginView);
            pluginView.setVisibility(View.VISIBLE);
            containerLayout.setSelected(false);
            pluginView.setActivity(activity);
            pluginView.init();
        }
    }

    /**
     * Changes only in showInputKeyBoard and hideInputKeyBoard, so it records what the board last
     * asked for, not whether the system keyboard is actually showing.
     */
    boolean isKeyBoardActive =false;

    private boolean isKeyBoardActive() {
        return isKeyBoardActive;
    }

    /**
     * The cursor is hidden and the input method dismissed using the edit text's window token, then
     * focus is cleared so the field no longer looks active.
     */
    private void hideInputKeyBoard() {
        editText.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
        isKeyBoardActive =false;
    }
    /**
     * Focus is requested before showSoftInput, because the input method is shown for the focused
     * view.
     */
    private void showInputKeyBoard() {
        editText.setCursorVisible(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(editText, 0);
        isKeyBoardActive =true;

    }

    /**
     * Places the switch slot at the left edge and the extension slot at the right edge, with the
     * container filling the space between them.
     */
    private void setSCE(){
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        switchLayout.setLayoutParams(switchParams);
        switchLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams extensionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        extensionParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        extensionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        extensionLayout.setLayoutParams(extensionParams);
        extensionLayout.setVisibility(View.VISIBLE);
        extensionEnabled=true;

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        containerParams.addRule(RelativeLayout.LEFT_OF,extensionLayout.getId());
        containerParams.addRule(RelativeLayout.RIGHT_OF,switchLayout.getId());

        containerLayout.setLayoutParams(containerParams);
        containerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Places the extension slot on the left and the switch slot on the right, with the container
     * stretched between them.
     */
    private void setECS(){
        RelativeLayout.LayoutParams extensionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        extensionParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        extensionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        extensionEnabled = true;
        extensionLayout.setVisibility(View.VISIBLE);
        extensionLayout.setLayoutParams(extensionParams);

        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        switchLayout.setVisibility(View.VISIBLE);
        switchLayout.setLayoutParams(switchParams);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        containerParams.addRule(RelativeLayout.LEFT_OF, switchLayout.getId());
        containerParams.addRule(RelativeLayout.RIGHT_OF, extensionLayout.getId());

        containerLayout.setVisibility(View.VISIBLE);
        containerLayout.setLayoutParams(containerParams);
    }

    /**
     * Places the switch slot at the right edge and the extension slot just left of it; the
     * container is anchored only on its right, so its MATCH_PARENT width fills from the left edge
     * up to the extension slot.
     */
    private void setCES(){
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        switchLayout.setVisibility(View.VISIBLE);
        switchLayout.setLayoutParams(switchParams);

        RelativeLayout.LayoutParams extensionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        extensionParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        extensionParams.addRule(RelativeLayout.LEFT_OF,switchLayout.getId());

        extensionEnabled = true;
        extensionLayout.setVisibility(View.VISIBLE);
        extensionLayout.setLayoutParams(extensionParams);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        containerParams.addRule(RelativeLayout.LEFT_OF,extensionLayout.getId());

        containerLayout.setVisibility(View.VISIBLE);
        containerLayout.setLayoutParams(containerParams);
    }

    /**
     * Places the extension slot at the right edge and the switch slot just left of it; the
     * container fills from the left edge up to the switch slot.
     */
    private void setCSE(){
        RelativeLayout.LayoutParams extensionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        extensionParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        extensionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        extensionEnabled = true;
        extensionLayout.setVisibility(View.VISIBLE);

        extensionLayout.setLayoutParams(extensionParams);

        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchParams.addRule(RelativeLayout.LEFT_OF,extensionLayout.getId());
        switchLayout.setVisibility(View.VISIBLE);
        switchLayout.setLayoutParams(switchParams);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        containerParams.addRule(RelativeLayout.LEFT_OF,switchLayout.getId());

        containerLayout.setVisibility(View.VISIBLE);
        containerLayout.setLayoutParams(containerParams);
    }

    /**
     * Places the switch slot on the left and hides the extension slot, then turns off
     * extensionEnabled so the plugin toggle stays hidden on later text changes.
     */
    private void setSC(){
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        switchLayout.setVisibility(View.VISIBLE);
        switchLayout.setLayoutParams(switchParams);

        extensionLayout.setVisibility(View.GONE);
        extensionEnabled = false;

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        containerParams.addRule(RelativeLayout.LEFT_OF,extensionLayout.getId());
        containerParams.addRule(RelativeLayout.RIGHT_OF, switchLayout.getId());

        containerLayout.setVisibility(View.VISIBLE);
        containerLayout.setLayoutParams(containerParams);
    }

    /**
     * Places the switch slot on the right and hides the extension slot; the container stretches
     * from the left up to the switch slot.
     */
    private void setCS(){
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        switchLayout.setVisibility(View.VISIBLE);
        switchLayout.setLayoutParams(switchParams);

        extensionLayout.setVisibility(View.GONE);
        extensionEnabled = false;

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        containerParams.addRule(RelativeLayout.RIGHT_OF, extensionLayout.getId());
        containerParams.addRule(RelativeLayout.LEFT_OF, switchLayout.getId());


        containerLayout.setVisibility(View.VISIBLE);
        containerLayout.setLayoutParams(containerParams);
    }
    /**
     * Places the extension slot on the left and hides the switch slot; the container fills from
     * the extension slot to the right edge.
     */
    private void setEC(){
        RelativeLayout.LayoutParams extensionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        extensionParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        extensionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        extensionEnabled =true;

        extensionLayout.setVisibility(View.VISIBLE);
        extensionLayout.setLayoutParams(extensionParams);

        switchLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        containerParams.addRule(RelativeLayout.RIGHT_OF, extensionLayout.getId());

        containerLayout.setVisibility(View.VISIBLE);
        containerLayout.setLayoutParams(containerParams);
    }
    /**
     * Places the extension slot at the right edge and hides the switch slot; the container fills
     * from the left edge up to the extension slot.
     */
    private void setCE(){
        RelativeLayout.LayoutParams extensionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        extensionParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        extensionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        extensionEnabled =true;

        extensionLayout.setVisibility(View.VISIBLE);
        extensionLayout.setLayoutParams(extensionParams);

        switchLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        containerParams.addRule(RelativeLayout.LEFT_OF, extensionLayout.getId());


        containerLayout.setVisibility(View.VISIBLE);
        containerLayout.setLayoutParams(containerParams);
    }
    /**
     * Hides both side slots and turns off extensionEnabled; the container gets no horizontal
     * anchors, so it spans the full width.
     */
    private void setC(){
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchLayout.setVisibility(View.GONE);
        extensionLayout.setVisibility(View.GONE);
        extensionEnabled =false;
        containerLayout.setVisibility(View.VISIBLE);
        containerLayout.setLayoutParams(containerParams);
    }
}
