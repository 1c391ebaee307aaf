/*
 * Runs the game's screen and its main loop. A thread started by game_start ticks about every 60
 * ms: it keeps music going, advances the logic for the current game_state, repaints synchronously,
 * turns taps into key codes and hands pending keys to keyProcess. game_state picks the screen: 0
 * logos, 10 music prompt, 11 logo image, 20 map loading, 30 gameplay (driven by GameRun), 40 menus
 * (sub-screen in menu_state) and 101 quit prompt. Input callbacks only write the static key and
 * keyRepeat (and downX/downY); the loop thread reads them on its next tick. checkButton maps taps
 * to key codes through the button_pos rectangle groups, and gogogo turns a held map tap into
 * repeated direction presses.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class MainCanvas extends FullCanvas implements Runnable, Constants {
    /**
     * Set to "00::" plus the exception text when pointerPressed throws; game_state becomes 9999 at
     * the same time.
     */
    String errorString;
    /**
     * Sub-screen while game_state is 40: 0 intro movie and main menu, 2 overwrite confirmation, 4
     * help pages, 5 about page.
     */
    public int menu_state;
    /**
     * Copies of intXX/intYY that gogogo takes on each tick before computing tile offsets.
     */
    private int touchX;
    private int touchY;
    /**
     * Last tap position on the walking map (my_state 0), recorded by pointerPressed for gogogo.
     */
    public int intXX;
    public int intYY;
    /**
     * Selects both the paint branch and the keyProcess branch; 100 is set by hideNotify and has no
     * branch in run or paint, so nothing advances until showNotify sets 30 again.
     */
    public int game_state;
    /**
     * Once true, the run loop exits at its next condition check and the thread ends.
     */
    boolean quitGame;
    CwaSound cwaSound;
    /**
     * Countdown decremented once per loop tick; key_delay() only accepts a key when it has reached
     * 0.
     */
    private byte key_delay;
    /**
     * Reload value for key_delay; key_delay() lowers it by 2 per accepted key while it is above 1,
     * and keyReleased restores 6.
     */
    private byte key_time;
    /**
     * Result of the last setMusic or soundStop call on cwaSound; the loop passes it back to
     * soundPlay when it restarts the player.
     */
    public boolean sound_play;
    int logo_c;
    int temp_loop;
    GameRun gr;
    /**
     * Music switch: setMusic returns at once while false, and the loop only touches the player
     * while true.
     */
    boolean sound_on;
    public byte musicId;
    /**
     * Volume in steps of 30, kept in 0..90 by keyOption and copied into cwaSound.volume.
     */
    public byte volume;
    /**
     * Start of the current tick, used with timetaken to pad each tick to 60 ms.
     */
    long starttime;
    long timetaken;
    /**
     * run_state saved by showNotify before it forces run_state to 98; a stored value of 98 is
     * never written here.
     */
    int temp_state;
    /**
     * Intro movie tables read from fengmian.data; movie_a[mindex][ma] holds {frame number, hold
     * ticks} for the current step.
     */
    private short[][] movie_m;
    private short[][][] movie_f;
    private short[][][] movie_a;
    Image image_logo;
    Image image_logo_word;
    Image flashImage;
    byte battle_c;
    /**
     * Intro playback position: mindex is the sequence (0 = intro, 1 = looping menu background), ma
     * the step in it, mt the ticks spent on that step.
     */
    private byte mindex;
    private byte mt;
    private byte ma;
    XConnection game;
    String strTemp;
    StringBuffer[] dialog;
    /**
     * Twelve persisted bytes; when otherV[0] is -1 the main-menu cursor cannot reach entry 0 and
     * entry 1 starts a new game without asking.
     */
    public byte[] otherV;
    /**
     * Graphics of the paint call in progress; reassigned at the start of every paint(Graphics).
     */
    Graphics g;
    /**
     * Static DirectGraphics wrapper, fetched again on every paint and in drawRectBG.
     */
    static DirectGraphics dg;
    /**
     * Small system font set on every frame; groupString measures line widths with it.
     */
    static Font font = Font.getFont(0, 0, 8);
    int[] imageData;
    boolean bblack;
    /**
     * Set by hideNotify when play was interrupted outside loading; showNotify only restores state
     * while it is true and clears it.
     */
    public boolean hide;
    /**
     * game_state and run_state at the moment of hiding; not overwritten when run_state is already
     * 98, so a second hide keeps the first values.
     */
    public int prevHideGameState;
    public int prevHideRunState;
    /**
     * Marks that music was stopped by hideNotify while a map was loading, so showNotify switches
     * it back on.
     */
    public boolean createStop;
    /**
     * Time at which showNotify asked for music again; the loop restarts music once 6000 ms have
     * passed and then clears it to 0.
     */
    public long soundDelay;
    /**
     * Tap areas grouped by the check_no passed to checkButton; each entry is {left, top, right,
     * bottom, key code}, with right and bottom exclusive.
     */
    short[][][] button_pos;
    /**
     * Whether the on-map action menu is open; tapping group 17 toggles it, and only while open are
     * the group 4 buttons tested.
     */
    boolean isButton;
    /**
     * Position of the current press; any consumed tap resets both to -1 so that gogogo will not
     * start walking from it.
     */
    int downX;
    int downY;
    /**
     * Target gogogo saw on the previous tick; -1 at start so that the first tap is always treated
     * as a new target.
     */
    int downXTemp;
    int downYTemp;
    /**
     * Walking axis in gogogo: -1 idle, 0 horizontal, 1 vertical.
     */
    private byte mode;
    byte iii;
    /**
     * Axis switches made for the current target; gogogo stops walking once it reaches 2.
     */
    private byte move_state;
    /**
     * Drag cooldown in ticks: pointerDragged ignores drags until the loop has counted it down to
     * 0, and then sets it back to 4.
     */
    int key_c;
    /**
     * Last key code, shared by the input callbacks, checkButton, gogogo and GameRun; -1/-2/-3/-4
     * are up/down/left/right.
     */
    public static int key;
    /**
     * While true the loop calls keyProcess on every tick; keyReleased, pointerReleased and several
     * handlers clear it.
     */
    public static boolean keyRepeat;
    /**
     * Off-screen buffer 16 px larger than the 640x360 screen in each direction, created once by
     * game_init.
     */
    public Graphics offG;
    public Image screenTemp;
    /**
     * Top-left corner of the card grid in minigame 72, chosen per difficulty level before
     * hit-testing cards.
     */
    int findXx;
    int findXy;
    byte rows;
    /**
     * One-off sleep for the next tick; when positive it replaces the normal 60 ms padding and is
     * then cleared.
     */
    int sleep_time;
    byte tempIndex;
    /**
     * Logo tick counter for paintMobileLogo; starting at 25 means the first branch (ticks 0..24)
     * is skipped and the sequence begins with the second image.
     */
    int load_c;
    int error;
    /**
     * 1 when help was opened from the pause menu, so that leaving help returns there instead of to
     * the main menu.
     */
    private byte help_state;
    int loop_s;
    /**
     * Set on each tap on the walking map; gogogo does nothing while it is false.
     */
    public boolean point_show;


    /**
     * Only fills defaults; no thread, sound object or images exist until game_start and the logo
     * sequence run.
     */
    public MainCanvas(XConnection game) {
        errorString = "";
        quitGame = false;
        key_delay = 0;
        key_time = 6;
        sound_play = false;
        logo_c = 0;
        temp_loop = 0;
        sound_on = false;
        musicId = 0;
        volume = 30;
        starttime = 0L;
        timetaken = 0L;
        flashImage = null;
        battle_c = 9;
        strTemp = "";
        imageData = null;
        bblack = false;
        temp_state = 0;
        // Example: group 0 is the two soft keys, so a tap at (30,330) sends -6 and one at
        // (600,340) sends -7; groups 2 and 3 cover the whole screen and send the '0' and '5' key
        // codes.
        button_pos = new short[][][]{{{0, 307, 60, 360, -6},
                {587, 309, 640, 360, -7}}, {{55, 250, 122, 330, -3},
                {200, 250, 266, 330, -4}, {0, 325, 35, 360, -6},
                {605, 325, 640, 360, -7}, {135, 250, 191, 330, -5}},
                {{0, 0, 640, 360, 48}}, {{0, 0, 640, 360, 53}},
                {{424, 288, 488, 360, 49}, {490, 288, 568, 360, 51},
                        {578, 208, 640, 273, -6}, {578, 127, 640, 197, 48},
                        {578, 52, 640, 120, -7}}, {{244, 43, 266, 64, -3},
                {372, 43, 398, 64, -3}}, {{258, 74, 380, 103, 313},
                {258, 109, 380, 138, 313}, {258, 143, 380, 171, 313},
                {258, 177, 380, 206, 313}, {258, 211, 380, 240, 313}},
                {{258, 74, 380, 103, 313}, {258, 109, 380, 138, 313},
                        {258, 143, 380, 171, 313}, {258, 177, 380, 206, 313}},
                {{0, 0, 40, 25, -3}, {598, 0, 640, 25, -4}},
                {{587, 41, 599, 87, -1}, {587, 118, 599, 171, -2}},
                {{450, 0, 478, 58, -1}, {450, 90, 478, 150, -2}},
                {{618, 37, 636, 112, -1}, {618, 158, 636, 254, -2}},
                {{612, 58, 630, 140, -1}, {612, 192, 630, 297, -2}},
                {{410, 53, 433, 123, -1}, {410, 181, 433, 255, -2}},
                {{0, 288, 67, 360, 57}}, {{155, 107, 200, 135, -3},
                {437, 107, 480, 135, -4}, {410, 137, 439, 195, -1},
                {410, 215, 439, 281, -2}}, {{218, 166, 246, 191, -3},
                {393, 165, 422, 192, -4}}, {{578, 288, 640, 360, 130}},
                {{461, 44, 544, 123, 53}, {545, 119, 630, 183, 53},
                        {463, 179, 547, 257, 53}, {518, 266, 636, 340, 53}},
                {{132, 0, 186, 30, 313}, {294, 0, 349, 30, 313},
                        {450, 0, 507, 30, 313}}, {{174, 0, 319, 30, 313},
                {322, 0, 470, 30, 313}},
                {{88, 0, 135, 26, 313}, {188, 0, 246, 26, 313},
                        {294, 0, 355, 26, 313}, {402, 0, 458, 26, 313},
                        {506, 0, 563, 26, 313}},
                {{224, 147, 267, 182, 313}, {300, 147, 344, 183, 313},
                        {373, 147, 417, 183, 313}},
                {{269, 46, 319, 73, 313}, {325, 46, 369, 73, 313}},
                {{201, 107, 315, 136, 313}, {331, 107, 436, 136, 313}},
                {{12, 37, 587, 61, 313}, {11, 63, 587, 88, 313},
                        {12, 90, 587, 115, 313}, {12, 115, 587, 142, 313},
                        {12, 144, 587, 169, 313}}};
        isButton = false;
        downXTemp = -1;
        downYTemp = -1;
        mode = -1;
        move_state = 0;
        key_c = 4;
        load_c = 25;
        this.game = game;
        // g is still null here; paint(Graphics) hands the current Graphics to gr on every frame.
        gr = new GameRun(this, g, dg);
    }

    /**
     * Called once from paintMobileLogo when the logo sequence ends, so cwaSound exists from the
     * music prompt onward.
     */
    private final void game_init() {
        cwaSound = new CwaSound(this);
        cwaSound.volume = volume;
        screenTemp = Image.createImage(640 + 16, 360 + 16);
        offG = screenTemp.getGraphics();
    }

    /**
     * Each call starts another loop thread over the same state, so this is meant to be called
     * once.
     */
    public final void game_start() {
        new Thread(this).start();
    }

    /**
     * Ends the run loop, runs the same rmsOptions(0, null, 4) call that precedes gr.start(), then
     * stops music if the sound object exists.
     */
    public final void game_stop() {
        quitGame = true;
        if (gr != null) {
            gr.rmsOptions(0, null, 4);
        }
        if (cwaSound != null)
            soundStop();
    }

    /**
     * Frame loop: music upkeep, per-state logic, synchronous paint, tap-to-key conversion, key
     * handling, then pacing to at least 60 ms per tick. Any exception thrown in a tick leaves the
     * loop and ends the thread.
     */
    public void run() {
        try {
            while (!quitGame) {
                starttime = System.currentTimeMillis();

                // The player is restarted when it exists but is neither closed, unrealized nor
                // started; with no player yet, soundPlay is called on every tick.
                if (cwaSound != null && sound_on) {
                    if (cwaSound.snd_music != null) {
                        if ((cwaSound.snd_music.getState() != Player.CLOSED)
                                && cwaSound.snd_music.getState() != Player.UNREALIZED
                                && cwaSound.snd_music.getState() != Player.STARTED) {
                            cwaSound.soundPlay(sound_play);
                        }
                    } else
                        cwaSound.soundPlay(sound_play);
                }
                // Example: showNotify sets soundDelay at t = 10000 ms; the first tick at or after
                // t = 16000 clears it and replays cwaSound.musicID with looping.
                if (soundDelay > 0
                        && (System.currentTimeMillis() - soundDelay) >= 6000) {
                    soundDelay = 0L;
                    setMusic(cwaSound.musicID, true);
                    System.out.println(soundDelay + " 开启声音");
                }
                // Only states 20 (loading) and 30 (play) have per-tick logic; every other state
                // just paints and handles keys.
                switch (game_state) {
                    case 20:
                        // createOver == -1 means no map load is running; time_count is then pinned
                        // at 20, otherwise it climbs by 1 per tick up to 20.
                        if (gr.createOver == -1) {
                            gr.time_count = 20;
                            paint();
                        } else {
                            if (gr.time_count < 20)
                                gr.time_count++;
                        }
                        // Animation counter for the loading screen, cycling 0..100.
                        if (++gr.battle_c > 100)
                            gr.battle_c = 0;
                        // Play starts only when loading has finished, the counter has reached 20
                        // and GameRun's threadType is 0; the same options call runs in game_stop.
                        if (gr.threadType == 0
                                && (gr.createOver == -1 && gr.time_count == 20)) {
                            gr.rmsOptions(0, null, 4);
                            gr.start();
                        }

                        break;
                    case 30:
                        gr.run_gameRun();
                        break;
                }
                // Painting happens after the state logic so that the frame shows this tick's
                // changes.
                paint();
                if (key_c > 0)
                    key_c--;
                // gogogo runs before keyProcess so that a direction it presses is handled in the
                // same tick.
                gogogo();
                if (keyRepeat) {
                    keyProcess();
                }
                // Decremented after keyProcess, so a key_delay() reload of N makes the next N
                // calls on later ticks refuse.
                if (key_delay > 0)
                    key_delay--;
                // Example: a tick that took 25 ms sleeps 35 ms; one that took 70 ms does not
                // sleep.
                timetaken = (System.currentTimeMillis() - starttime);
                if (sleep_time > 0) {
                    Thread.sleep(sleep_time);
                    sleep_time = 0;
                    continue;
                }
                if (timetaken < 60)
                    Thread.sleep(60 - timetaken);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Loads the cover image and the intro movie tables and rewinds playback; the three tables are
     * read from one data array, in the order m, f, a, after gr.skip is reset.
     */
    void createFlashImage() {
        flashImage = gr.createImage("fengmian");
        gr.skip = 0;
        byte data[] = gr.getStream("fengmian.data", (byte) -1);
        movie_m = gr.createShort2Array(data, 2);
        movie_f = gr.createShort3Array(data, 2);
        movie_a = gr.createShort3Array(data, 2);
        mindex = 0;
        mt = 0;
        ma = 0;

    }

    /**
     * Advances the intro by one tick and returns true once the looping menu sequence (1) is
     * reached. mt counts ticks on step ma; when it exceeds the step's hold count, ma moves on, so
     * a hold of 3 advances on the fourth call. The last step of a sequence is an end marker:
     * reaching it resets ma and mt in the same call, switching sequence 0 to 1 or restarting 1.
     * Every call advances, including the one from pointerPressed.
     */
    private boolean setMenuFrame_C() {
        if (ma < movie_a[mindex].length - 1) {
            mt++;
            if (mt > movie_a[mindex][ma][1]) {
                ma++;
                mt = 0;
            }
        }
        if (ma >= movie_a[mindex].length - 1) {
            if (mindex == 0)
                mindex = 1;
            ma = mt = 0;
        }
        return mindex == 1;
    }

    /**
     * Returns to the main menu and asks for music 0 without looping; gr.fpaint is set to 3 for
     * GameRun.
     */
    void goMain_menu() {
        musicId = 0;
        setMusic(musicId, false);
        game_state = 40;
        menu_state = 0;
        gr.fpaint = 3;
    }

    /**
     * serviceRepaints blocks until paint(Graphics) has finished, so the loop never runs logic and
     * drawing at the same time.
     */
    public void paint() {
        repaint();
        serviceRepaints();
    }

    /**
     * Fills from (-300,-30) to (640,360), which also covers areas above and to the left of the
     * screen when the origin has been moved.
     */
    void drawScreen(int bg) {
        g.setColor(bg);
        g.fillRect(-300, -30, 940, 390);
    }

    /**
     * Refreshes g, dg and gr.g on every frame, because GameRun draws through them; exceptions
     * raised while drawing are dropped.
     */
    protected void paint(Graphics graphics) {
        g = graphics;
        dg = DirectUtils.getDirectGraphics(graphics);

        graphics.setFont(font);
        if (gr == null)
            gr = new GameRun(this, g, dg);
        gr.g = g;
        try {
            switch (game_state) {
                case 0:
                    paintMobileLogo();
                    break;
                case 10:
                    // Music prompt: "yes" sits bottom-left and "no" bottom-right, matching group
                    // 0, where the left tap sends -6 and keyProcess takes -6 as yes.
                    gr.fillRect(0, 0, 0, 640, 360);
                    graphics.setColor(0xFF722C);
                    graphics.drawString("是否打开音乐", 320, 180,
                            Graphics.HCENTER | Graphics.TOP);
                    graphics.drawString("否", 640 - 4, 360,
                            Graphics.RIGHT | Graphics.BOTTOM);
                    graphics.drawString("是", 4, 360, Graphics.LEFT
                            | Graphics.BOTTOM);
                    break;
                case 11:
                    graphics.drawImage(image_logo, 0, 0,
                            Graphics.TOP | Graphics.LEFT);
                    break;
                case 20:
                    // initChangeMapS is called while dialog is null before the loading screen is
                    // drawn.
                    if (dialog == null)
                        initChangeMapS();
                    gr.drawChangeMap(true, gr.time_count, gr.battle_c);
                    break;
                case 30:
                    gr.paint_gameRun(g);
                    break;
                case 40:
                    switch (menu_state) {
                        case 0:
                            gr.fillRect(0, 0, 0, 640, 360);
                            // Draws the current intro frame centred; after setMenuFrame_C reports
                            // the menu sequence, the selected menu label and, for entry 2, the
                            // volume bar are drawn, and before that the hint to tap to skip.
                            gr.drawFrameOne(g, flashImage, movie_m, movie_f,
                                    movie_a[mindex][ma][0], 320, 180, 0);
                            if (setMenuFrame_C()) {
                                if (gr.selectx == 2)
                                    gr.drawVolume(175, 285, volume, true);
                                gr.drawStringC(gr.action_str[gr.selectx], 165,
                                        298, Graphics.HCENTER
                                        | Graphics.BOTTOM, 7, 0);
                                gr.drawYESNO(true, false);
                            } else {
                                gr.drawStringC("点击屏幕跳过", 320, 353,
                                        Graphics.HCENTER | Graphics.BOTTOM,
                                        7, 0);
                            }
                            break;
                        case 4:
                            // Help page: text from gr.aboutB, paged by gr.help_page; the layout
                            // uses gr.line_max lines per page.
                            gr.drawKuang(0, 0, 640, 360, 1);
                            gr.drawHelpStr(g, gr.aboutB, gr.line_max, 320, 10,
                                    17);
                            gr.drawYESNO(false, true);
                            break;
                        case 5:
                            gr.drawKuang(0, 0, 640, 360, 1);
                            graphics.setColor(0xffffff);
                            gr.drawYESNO(false, true);
                            graphics.drawString("示例网络公司", 320, 48,
                                    Graphics.HCENTER | Graphics.TOP);
                            graphics.drawString("www.publisher.example", 320, 72,
                                    Graphics.HCENTER | Graphics.TOP);
                            graphics.drawString("客服电话：000-00000000", 320, 96,
                                    Graphics.HCENTER | Graphics.TOP);
                            graphics
                                    .drawString(
                                            "客服邮箱：service@publisher.example", 320,
                                            120, Graphics.HCENTER
                                            | Graphics.TOP);
                            graphics.drawString("内容提供：示例工作室", 320, 144,
                                    Graphics.HCENTER | Graphics.TOP);
                            break;
                        case 2:
                            // Yes/no dialog showing gr.gogoString, used for the overwrite
                            // question.
                            gr.drawKuang(0, 276, 640, 56, 2);
                            gr.showStringM(gr.gogoString, 320, 278, 0, 12);
                            gr.drawYESNO(true, true);
                            break;
                    }
                    break;
                case 101:
                    // Quit prompt showing strTemp, set by goQuit.
                    gr.showString(strTemp, 264, 0);
                    gr.drawYESNO(true, true);
                    break;
            }

        } catch (Exception e) {
        }
        // Restores the full-screen clip because paintMobileLogo widens it.
        graphics.setClip(0, 0, 640, 360);
    }

    /**
     * While a map is loading only the music is stopped and createStop is noted. Otherwise, unless
     * run_state is -20 or -21, the states are saved, key repeat is stopped and play (30) is parked
     * in 100, which run and paint both skip.
     */
    public void hideNotify() {
        if (gr.createOver != -1) {
            if (sound_on) {
                sound_on = false;
                createStop = true;
                soundStop();
            }
            return;
        }
        hide = true;
        if (GameRun.run_state == -20 || GameRun.run_state == -21)
            return;
        if (GameRun.run_state != 98) {
            prevHideGameState = game_state;
            prevHideRunState = GameRun.run_state;
        }
        keyRepeat = false;
        if (game_state == 30)
            game_state = 100;

        if (sound_on)
            soundStop();
    }

    /**
     * After a load-time hide, music is switched on and restarts 6 s later through soundDelay.
     * After a play-time hide, play resumes in run_state 98, keeping the interrupted run_state in
     * temp_state unless it was already 98.
     */
    public void showNotify() {
        if (gr.createOver != -1 || createStop) {
            createStop = false;
            sound_on = true;
            soundDelay = System.currentTimeMillis();
            return;
        }
        if (!hide)
            return;
        hide = false;
        if (GameRun.run_state == -20 || GameRun.run_state == -21)
            return;
        game_state = 30;
        if (GameRun.run_state != 98)
            temp_state = GameRun.run_state;
        GameRun.run_state = 98;
    }

    protected final void keyPressed(int keyCode) {

        // 数字键 2/4/6/8 映射为方向键
        if (keyCode == Canvas.KEY_NUM2)
            keyCode = -1;
        else if (keyCode == Canvas.KEY_NUM4)
            keyCode = -3;
        else if (keyCode == Canvas.KEY_NUM6)
            keyCode = -4;
        else if (keyCode == Canvas.KEY_NUM8)
            keyCode = -2;
        // Only records the key; the action happens on the loop thread's next keyProcess call, not
        // inside this callback.
        key = keyCode;
        keyRepeat = true;
    }

    /**
     * Hit-tests the tap for the current game_state and run_state. Each hit becomes a key code in
     * key with keyRepeat set, so it is handled like a key press on the next tick. For lists the
     * usual rule is that tapping a new row selects it, and tapping the selected row again sends
     * KEY_NUM5 to confirm.
     */
    public void pointerPressed(int x, int y) {
        System.out.println("x   "+ x);
        System.out.println("y   "+ y);
        System.out.println("game_state=   "+ game_state);
        System.out.println("run_state =   "+ GameRun.run_state);
        byte hit;
        try {
            downX = x;
            downY = y;
            // While a message is shown and say_c is -1, a tap anywhere (group 3) sends KEY_NUM5 to
            // advance it.
            if (gr.say_c == -1 && gr.showS != null) {
                checkButton(3, x, y);
            }
            switch (game_state) {
                case 40:
                    // Soft keys first; until the menu sequence is reached (and not in run_state
                    // 97), a tap anywhere sends KEY_NUM0, which skips the intro. The || stops
                    // setMenuFrame_C from running at all when run_state is 97.
                    checkButton(1, x, y);
                    if (GameRun.run_state == 97 || setMenuFrame_C())
                        break;
                    checkButton(2, x, y);
                    break;
                case 70:
                    checkButton(3, x, y);
                    break;
                case 10:
                case 101:
                    checkButton(0, x, y);
                    break;
                case 30:
                    System.out.println("gr.run_statestateste" +GameRun.run_state);
                    switch (GameRun.run_state) {
                        case -31:
                            switch (gr.battle_state) {

                                case 2:
                                    if (gr.map.my_state == 15) {

                                        // Group 18 has one button, so a hit gives s_first 0 and a
                                        // miss gives -1 - 1 = -2.
                                        gr.s_first = (byte) (checkButton(18, x,
                                                y) - 1);
                                        checkButton(0, x, y);
                                    }
                                    break;
                                case 3:
                                    // Skill rows are tested only when no soft key or arrow button
                                    // was hit; rows start at (210,63), 192x27, one every 27 px,
                                    // and select_s is the scroll offset added to the visible row.
                                    if (checkButton(0, x, y) == -1
                                            && checkButton(13, x, y) == -1
                                            && (tempIndex = (byte) isSelect(
                                            gr.skill_list[8], x, y, 210, 63, 192,
                                            27, 27, 0)) != -1) {
                                        // Example: select_s 3 with row 1 tapped selects skill 4;
                                        // tapping row 1 again sends KEY_NUM5.
                                        if (tempIndex + gr.select_s != gr.select_index) {
                                            gr.lastSkill = gr.select_index = (byte) (tempIndex + gr.select_s);
                                        } else {
                                            key = Canvas.KEY_NUM5;
                                            keyRepeat = true;
                                        }
                                    }
                                    break;
                            }
                            break;
                        case -21:
                            checkButton(0, x, y);
                            break;
                        case -20:
                            System.out.println("gr.select_indexgr.select_index" +gr.select_index);

                            checkButton(0, x, y);
                            System.out.println("keySms sendSms=" + gr.map.sendSms);
                            if (gr.map.sendSms == -1) {

                                System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
                                // Group 25 picks the message type only when say_c is 0 and smsType
                                // is not 5, 6 or 7; the text is then always re-wrapped at 592 px
                                // for the current select_index.
                                if (checkButton(25, x, y) != -1
                                        && gr.say_c == 0
                                        && gr.map.smsType != 7
                                        && gr.map.smsType != 5
                                        && gr.map.smsType != 6) {
                                    gr.select_index = (byte) (checkButton(25, x, y) - 1);
                                }
                                gr.map.smsType = gr.select_index;
                                gr.map.smsF = gr.groupString(
                                        gr.map.smsB[gr.select_index]
                                                .toString(), 592);
                            }
                            break;
                        case -15:
                            checkButton(0, x, y);
                            break;
                        case -10:
                            switch (gr.map.my_state) {
                                case 0:
                                    // The tap point is kept for gogogo, which walks toward it
                                    // while point_show is set and the tap was not consumed by a
                                    // button.
                                    intXX = x;
                                    intYY = y;

                                    if (gr.say_c < 0)
                                        checkButton(3, x, y);
                                    if (gr.map.drawTalk()) {
                                        // Example: with the NPC at (100,200) the talk area is x
                                        // 92..127 and y 192..257; a tap there talks and skips the
                                        // button checks.
                                        int npcStartPX = gr.map.tempNpcX - 8;
                                        int npcStartPY = gr.map.tempNpcY - 8;
                                        if (x >= npcStartPX
                                                && x < (gr.map.tempNpcX + 28)
                                                && y >= npcStartPY
                                                && y < (gr.map.tempNpcY + 58)) {
                                            downY = -1;
                                            downX = -1;
                                            key = Canvas.KEY_NUM5;
                                            keyRepeat = true;
                                            break;
                                        }
                                    }
                                    // Group 14 sends the '9' key from the bottom-left corner; the
                                    // group 17 toggle and group 4 menu buttons do not overlap, so
                                    // one tap cannot both open the menu and press an entry.
                                    checkButton(14, x, y);
                                    if (checkButton(17, x, y) != -1) {
                                        isButton = !isButton;
                                    }
                                    if (isButton && checkButton(4, x, y) != -1) {
                                        isButton = false;
                                    }
                                    point_show = true;
                                    break;

                                case 12:
                                    checkButton(0, x, y);
                                    // Pop-up rows at (247,156), 100x32, 32 px apart; unless
                                    // view_state is 4, choosing a row also confirms it.
                                    hit = (byte) isSelect(
                                            gr.action_str.length, x, y, 247,
                                            156, 100, 32, 32, 0);
                                    if (hit != -1) {
                                        gr.s_first = hit;
                                        if (gr.view_state != 4) {
                                            downY = -1;
                                            downX = -1;
                                            key = Canvas.KEY_NUM5;
                                            keyRepeat = true;
                                        }
                                    }
                                    break;
                                case 17:
                                case 19:
                                case 9:
                                    checkButton(0, x, y);
                                    break;
                                case 22:
                                    // Once the text reveal counter equals about_s.length, a tap
                                    // anywhere sends KEY_NUM0.
                                    if (gr.map.black_0 > -1
                                            && gr.map.black_0 == gr.about_s.length) {
                                        checkButton(2, x, y);
                                    }
                                    break;
                                case 1:
                                    checkButton(3, x, y);
                                    break;
                                case 23:
                                case 24:
                                case 25:
                                    checkButton(0, x, y);
                                    break;
                                case 16:
                                    hit = (byte) isSelect(
                                            gr.action_str.length, x, y, 281,
                                            156, 100, 32, 32, 0);
                                    if (hit != -1) {
                                        downY = -1;
                                        downX = -1;
                                        gr.popMenustate = hit;
                                        key = Canvas.KEY_NUM5;
                                        keyRepeat = true;
                                    }
                                    break;
                                case 10:
                                    if (gr.say_c < 0)
                                        checkButton(3, x, y);
                                    break;
                                case 18:
                                    // Mission list: soft keys, then the group 8 and 9 arrows, then
                                    // the group 20 tabs, which switch through goMission.
                                    if (checkButton(0, x, y) != -1)
                                        break;
                                    if (checkButton(8, x, y) == -1 && checkButton(9, x, y) == -1) {

                                        if (checkButton(20, x, y) != -1) {
                                            gr.s_first = (byte) (checkButton(
                                                    20, x, y) - 1);
                                            gr.map.goMission(gr.s_first);
                                            break;
                                        }

                                        // Example: on tab 0 with bMission[14] = 4 and 10 missions,
                                        // 5 rows are hit-testable; tab 1 offers mDirect.length
                                        // rows; either count is capped at line_max.
                                        byte st = (byte) ((gr.s_first == 0) ? ((gr.map.bMission[14] + 1 <= gr.map.sMission.length) ? gr.map.bMission[14] + 1
                                                : gr.map.sMission.length)
                                                : gr.map.mDirect.length);

                                        if (st >= gr.line_max)
                                            st = gr.line_max;
                                        hit = (byte) isSelect(st, x, y,
                                                18, 38, 568, 26, 27, 0);
                                        if (hit != -1) {
                                            gr.select_index = (byte) (hit + gr.select_s);
                                            // Tab 0 indexes sMission directly; tab 1 goes through
                                            // mDirect, and with no entries there the description
                                            // is cleared.
                                            if (gr.s_first == 0) {
                                                gr.setStringB(
                                                        gr.map.sMission[gr.select_index][1]
                                                                .toString(), 582,
                                                        0);
                                            } else if (gr.map.mDirect.length > 0) {
                                                gr
                                                        .setStringB(
                                                                gr.map.sMission[gr.map.mDirect[gr.select_index]][1]
                                                                        .toString(),
                                                                582, 0);
                                            } else
                                                gr.aboutB = null;
                                        }
                                    }
                                    break;
                            }
                            break;

                        case 67:
                            checkButton(0, x, y);
                            break;
                        case 69:
                            // In the pre-game menu (mg.state 0) a row chooses a menu item and
                            // confirms; during play, group 22's four buttons set selectx and send
                            // KEY_NUM5.
                            if ((gr.mg.state == 0)
                                    && (hit = (byte) isSelect(
                                    MINIGAME_SELECT_TXT.length, x, y, 267, 108,
                                    100, 32, 32, 0)) != -1) {
                                downY = -1;
                                downX = -1;
                                gr.popMenustate = hit;
                                key = Canvas.KEY_NUM5;
                                keyRepeat = true;
                            } else if (gr.mg.state != 0) {
                                if (checkButton(22, x, y) != -1) {
                                    gr.selectx = (byte) (checkButton(22, x, y) - 1);
                                    key = Canvas.KEY_NUM5;
                                    keyRepeat = true;
                                }
                            }
                            if (gr.mg.state == 4)
                                checkButton(3, x, y);
                            checkButton(0, x, y);
                            break;
                        case 97:
                            // Group 23 switches the pause tab and refreshes it; group 6 (5 rows)
                            // applies on tab 0 and group 7 (4 rows) on tab 1.
                            if ((hit = (byte) checkButton(23, x, y)) != -1) {
                                gr.selectx = (byte) (hit - 1);
                                gr.setPauseS(gr.selectx);
                            }
                            if (gr.selectx == 0) {
                                gr.selecty = ((hit = (byte) checkButton(
                                        6, x, y)) != -1) ? (byte) (hit - 1)
                                        : gr.selecty;
                            }
                            if (gr.selectx == 1) {
                                gr.selecty = ((hit = (byte) checkButton(
                                        7, x, y)) != -1) ? (byte) (hit - 1)
                                        : gr.selecty;
                            }
                            // A row tap also confirms at once: any group 7 hit, or a group 6 hit
                            // on tab 0.
                            if ((checkButton(7, x, y) != -1)
                                    || (checkButton(6, x, y) != -1 && gr.selectx == 0)) {
                                downY = -1;
                                downX = -1;
                                key = Canvas.KEY_NUM5;
                                keyRepeat = true;
                            }
                            checkButton(0, x, y);
                            checkButton(5, x, y);
                            break;
                        case 72:
                            if ((gr.mg.state == 0)
                                    && (hit = (byte) isSelect(
                                    MINIGAME_SELECT_TXT.length, x, y, 267, 108,
                                    100, 32, 32, 0)) != -1) {
                                downY = -1;
                                downX = -1;
                                gr.popMenustate = hit;
                                key = Canvas.KEY_NUM5;
                                keyRepeat = true;
                            } else if (gr.mg.state != 0) {
                                // Grid origin per difficulty; cards are 30x40, columns 34 px apart
                                // and rows 44 px apart.
                                if (gr.mg.level == 0) {// 简单
                                    findXx = 252;
                                    findXy = 95;
                                } else if (gr.mg.level == 1) {// 普通
                                    findXx = 218;
                                    findXy = 95;
                                } else if (gr.mg.level == 2) {// 困难
                                    findXx = 218;
                                    findXy = 73;
                                }
                                // Example: level 0 puts column 1 at x 286..315 and row 1 at y
                                // 139..178; a tap there sets selectx 1 and selecty 1 and confirms,
                                // but only while mg.state is below 3.
                                if ((isSelectCardX(gr.mg.findN[0].length,// x
                                        gr.mg.findN.length, x, y, findXx, findXy, 0) != -1)
                                        && (gr.mg.state < 3)) {
                                    gr.selectx = (byte) isSelectCardX(
                                            gr.mg.findN[0].length,// x
                                            gr.mg.findN.length, x, y, findXx,
                                            findXy, 0);

                                    gr.selecty = (byte) isSelectCardY(
                                            gr.mg.findN[0].length,// x
                                            gr.mg.findN.length, x, y, findXx,
                                            findXy, 0);
                                    key = Canvas.KEY_NUM5;
                                    keyRepeat = true;
                                }
                            }
                            checkButton(0, x, y);
                            break;
                        case 68:
                            if (checkButton(0, x, y) != -1)
                                break;
                            if (checkButton(8, x, y) != -1) {
                                break;
                            } else if (checkButton(12, x, y) != -1) {
                                break;
                            } else if (checkButton(21, x, y) != -1) {
                                gr.s_first = (byte) (checkButton(21, x, y) - 1);
                                gr.select_index = gr.select_s = 0;
                                // Tab k > 0 starts at st[k-1] and spans st[k] - st[k-1] entries;
                                // tab 0 starts at 0 with 17. Example: tab 3 gives start 51 and
                                // length 16.
                                byte st[] = {17, 34, 51, 67, 84};
                                if (gr.s_first == 0) {
                                    gr.infoStart = 0;
                                    gr.t_length = 17;
                                } else {
                                    gr.infoStart = st[gr.s_first - 1];
                                    gr.t_length = (byte) (st[gr.s_first] - st[gr.s_first - 1]);
                                }
                            }
                            // Rows at (30,59), 580x28, 29 px apart; the visible row count is
                            // gr.list_rows.
                            tempIndex = (byte) isSelect(gr.list_rows, x, y,
                                    30, 59, 580, 28, 29, 0);
                            if (tempIndex + gr.select_s != gr.select_index) {
                                gr.select_index = (tempIndex != -1) ? (byte) (tempIndex + gr.select_s)
                                        : gr.select_index;
                            } else {
                                key = Canvas.KEY_NUM5;
                                keyRepeat = true;
                            }
                            break;
                        case 73:
                            if ((gr.mg.state == 0)
                                    && (hit = (byte) isSelect(
                                    MINIGAME_SELECT_TXT.length, x, y, 267, 108,
                                    100, 32, 32, 0)) != -1) {
                                downY = -1;
                                downX = -1;
                                gr.popMenustate = hit;
                                key = Canvas.KEY_NUM5;
                                keyRepeat = true;
                            }
                            checkButton(0, x, y);
                            if (gr.mg.state != 0) {
                                // Example: with mg.gx at 200, a tap left of x 378 moves left and
                                // any tap further right moves right.
                                if ((x - 150 - 28) < gr.mg.gx) {
                                    key = -3;
                                    keyRepeat = true;
                                } else if (x - 150 > gr.mg.gx) {
                                    key = -4;
                                    keyRepeat = true;
                                }
                            }
                            if (gr.say_c != 0)
                                checkButton(3, x, y);
                            break;
                        case 71:
                            if ((gr.mg.state == 0)
                                    && (hit = (byte) isSelect(
                                    MINIGAME_SELECT_TXT.length, x, y, 267, 108,
                                    100, 32, 32, 0)) != -1) {
                                downY = -1;
                                downX = -1;
                                gr.popMenustate = hit;
                                key = Canvas.KEY_NUM5;
                                keyRepeat = true;
                            }
                            checkButton(0, x, y);
                            if (gr.mg.state != 0) {
                                checkButton(3, x, y);
                            }
                            break;
                        case 65:
                            if ((checkButton(0, x, y) == -1)
                                    && (hit = (byte) isSelect(
                                    gr.about_s.length, x, y, 291, 156, 100, 32,
                                    32, 0)) != -1) {
                                downY = -1;
                                downX = -1;
                                gr.popMenustate = hit;
                                key = Canvas.KEY_NUM5;
                                keyRepeat = true;
                            }
                            break;
                        case 60:
                        case 98:
                            checkButton(2, x, y);
                            break;
                        case 61:
                            // Rows at (273,131), 100x30, one every 35 px; a hit selects and
                            // confirms in one tap.
                            if ((hit = (byte) isSelect(gr.action_str.length,
                                    x, y, 273, 131, 100, 30, 35, 0)) != -1) {
                                gr.popMenustate = hit;
                                key = Canvas.KEY_NUM5;
                                keyRepeat = true;
                            }
                            break;
                        case 18:
                            checkButton(0, x, y);
                            checkButton(11, x, y);
                            // While a pop-up is open only its two group 16 buttons (left/right)
                            // are tested.
                            if (gr.popMenustate != -1) {
                                checkButton(16, x, y);
                                break;
                            }
                            if (gr.s_secondly == 1) {
                                checkButton(8, x, y);
                                if (checkButton(19, x, y) != -1) {
                                    gr.s_first = (byte) (checkButton(19, x, y) - 1);
                                    gr.select_index = gr.select_s = 0;
                                }

                                // Visible rows are the smaller of the current tab's item count and
                                // list_rows, so taps below the last item select nothing.
                                rows = (byte) ((gr.itemsLength[gr.selectx] < gr.list_rows) ? gr.itemsLength[gr.selectx]
                                        : gr.list_rows);
                                tempIndex = (byte) isSelect(rows, x, y, 13, 39,
                                        580, 26, 27, 0);
                                if (tempIndex + gr.select_s != gr.select_index) {
                                    gr.select_index = (tempIndex != -1) ? (byte) (tempIndex + gr.select_s)
                                            : gr.select_index;
                                } else {
                                    key = Canvas.KEY_NUM5;
                                    keyRepeat = true;
                                }
                                break;
                            } else if (gr.s_secondly == 0) {
                                // With s_secondly 0 the list always offers 8 rows.
                                tempIndex = (byte) isSelect(8, x, y, 13, 39,
                                        580, 26, 27, 0);
                                if (tempIndex + gr.select_s != gr.select_index) {
                                    gr.select_index = (tempIndex != -1) ? (byte) (tempIndex + gr.select_s)
                                            : gr.select_index;
                                } else {
                                    key = Canvas.KEY_NUM5;
                                    keyRepeat = true;
                                }
                            }
                            break;
                        case 25:
                            if ((checkButton(0, x, y) == -1)
                                    && (checkButton(8, x, y) == -1)
                                    && (checkButton(11, x, y) == -1)) {
                                if (gr.popMenustate != -1) {
                                    if ((hit = (byte) isSelect(
                                            gr.aboutB.length, x, y, 287, 49,
                                            100, 32, 32, 0)) != -1) {
                                        downY = -1;
                                        downX = -1;
                                        gr.popMenustate = hit;
                                        key = Canvas.KEY_NUM5;
                                        keyRepeat = true;
                                    }
                                } else {
                                    // Each tab remembers its own scroll (select_st) and selection
                                    // (select_it); switching tabs restores them and selecting a
                                    // row stores them. Tabs are locked while my_state is 15.
                                    if (checkButton(19, x, y) != -1
                                            && gr.map.my_state != 15) {
                                        gr.selectx = (byte) (checkButton(19, x, y) - 1);
                                        gr.select_s = gr.select_st[gr.selectx];
                                        gr.select_index = gr.select_it[gr.selectx];
                                    }
                                    rows = (byte) ((gr.itemsLength[gr.selectx] < gr.list_rows) ? gr.itemsLength[gr.selectx]
                                            : gr.list_rows);
                                    tempIndex = (byte) isSelect(rows, x, y, 13,
                                            39, 580, 26, 27, 0);
                                    if (tempIndex != -1) {
                                        if (tempIndex + gr.select_s != gr.select_index) {
                                            gr.select_index = (byte) (tempIndex + gr.select_s);
                                            gr.select_it[gr.selectx] = gr.select_index;
                                            gr.select_st[gr.selectx] = gr.select_s;
                                        } else {
                                            key = Canvas.KEY_NUM5;
                                            keyRepeat = true;
                                        }
                                    }
                                }
                            }
                            break;
                        case 35:
                            if (checkButton(0, x, y) == -1) {

                                if (gr.s_thirdly == 0) {
                                    if (checkButton(10, x, y) != -1)
                                        break;
                                    if (gr.popMenustate != -1
                                            && gr.buyOk == 0) {
                                        if ((hit = (byte) isSelect(
                                                gr.about_s.length, x, y, 297, 31,
                                                100, 32, 32, 0)) != -1) {
                                            downY = -1;
                                            downX = -1;
                                            gr.popMenustate = hit;
                                            key = Canvas.KEY_NUM5;
                                            keyRepeat = true;
                                        }
                                        break;
                                    } else if (gr.buyOk != 0)
                                        break;
                                    // Rows are 32 tall but only 24 apart, so where two overlap
                                    // isSelect returns the lower index. mini_state 6 lists
                                    // cMonsters (cMon_count), any other value lists myMonsters.
                                    if (isSelect(
                                            (gr.mini_state == 6) ? gr.cMon_count
                                                    : gr.myMon_length, x, y,
                                            330, 16, 100, 32, 24, 0) != -1
                                            && gr.mini_state != 6
                                            && gr.t_length != 0) {
                                        rows = (byte) ((gr.myMon_length < gr.list_rows) ? gr.myMon_length
                                                : gr.list_rows);
                                        tempIndex = (byte) isSelect(rows, x, y,
                                                330, 16, 100, 32, 24, 0);

                                        if (tempIndex + gr.select_s != gr.select_index) {
                                            gr.select_index = (tempIndex != -1) ? (byte) (tempIndex + gr.select_s)
                                                    : gr.select_index;
                                            // Selecting a new monster loads its battle data and
                                            // details and sets introT to 320.
                                            gr.initBattleMonStream(
                                                    gr.mList_id[(gr.mini_state == 6) ? gr.cMonsters[gr.select_index].monster[0]
                                                            : gr.myMonsters[gr.select_index].monster[0]][0]
                                                            + "", 1);
                                            gr
                                                    .setShowPro((gr.mini_state == 6) ? gr.cMonsters[gr.select_index]
                                                            : gr.myMonsters[gr.select_index]);
                                            gr.introT = 320;

                                        } else {
                                            key = Canvas.KEY_NUM5;
                                            keyRepeat = true;
                                        }
                                    } else if (isSelect((gr.mini_state == 6) ? gr.cMon_count
                                            : gr.myMon_length, x, y, 330, 16,
                                            100, 32, 24, 0) != -1
                                            && gr.mini_state == 6) {
                                        rows = (byte) ((gr.cMon_count < gr.list_rows) ? gr.cMon_count
                                                : gr.list_rows);
                                        tempIndex = (byte) isSelect(rows, x, y,
                                                330, 16, 100, 32, 24, 0);
                                        if (tempIndex + gr.select_s != gr.select_index) {
                                            gr.select_index = (tempIndex != -1) ? (byte) (tempIndex + gr.select_s)
                                                    : gr.select_index;
                                            gr.initBattleMonStream(
                                                    gr.mList_id[(gr.mini_state == 6) ? gr.cMonsters[gr.select_index].monster[0]
                                                            : gr.myMonsters[gr.select_index].monster[0]][0]
                                                            + "", 1);
                                            gr
                                                    .setShowPro((gr.mini_state == 6) ? gr.cMonsters[gr.select_index]
                                                            : gr.myMonsters[gr.select_index]);
                                            gr.introT = 320;
                                        } else {
                                            key = Canvas.KEY_NUM5;
                                            keyRepeat = true;
                                        }
                                    }
                                }
                                if (gr.s_thirdly == 1) {
                                    checkButton(15, x, y);
                                    if ((hit = (byte) checkButton(24, x, y)) != -1
                                            && gr.mini_state != 13) {
                                        gr.popMenustate = (byte) (hit - 1);
                                        gr.select_index = gr.select_s = 0;
                                        break;

                                    } else if (gr.popMenustate == 0) {// 使用技能
                                        // The skill list shows at most list_rows - 1 rows.
                                        if (gr.skill_list[8] < gr.list_rows) {
                                            rows = (byte) gr.skill_list[8];
                                        } else {
                                            rows = (byte) (gr.list_rows - 1);
                                        }
                                        tempIndex = (byte) isSelect(rows, x, y,
                                                214, 147, 190, 26, 26, 0);
                                        if (tempIndex + gr.select_s != gr.select_index) {
                                            gr.select_index = (tempIndex != -1) ? (byte) (tempIndex + gr.select_s)
                                                    : gr.select_index;
                                        } else {
                                            key = Canvas.KEY_NUM5;
                                            keyRepeat = true;
                                        }
                                    } else if (gr.popMenustate != 0
                                            && gr.buffCount == 2) {// 使用buff
                                        rows = 2;
                                        tempIndex = (byte) isSelect(rows, x, y,
                                                214, 147, 190, 26, 26, 0);
                                        gr.select_index = (tempIndex != -1) ? (byte) (tempIndex + gr.select_s)
                                                : gr.select_index;
                                    }
                                }
                                if (gr.s_thirdly == 2) {
                                    checkButton(15, x, y);
                                    if ((hit = (byte) checkButton(24, x, y)) != -1) {
                                        gr.popMenustate = (byte) (hit - 1);
                                        gr.select_index = gr.select_s = 0;
                                    }
                                }
                            }
                            break;
                    }
                    break;
            }
        } catch (Exception ex) {
            // Any failure while handling a tap switches to the error state 9999 and redraws at
            // once.
            game_state = 9999;
            errorString = "00::" + ex.toString();
            ex.printStackTrace();
            paint();
            downY = -1;
            downX = -1;
        }
    }

    /**
     * Ends every press: keyRepeat is cleared, key is set to 0 and GameRun's key state is released.
     */
    public void pointerReleased(int x, int y) {
        keyReleased(0);
        key = 0;
        gr.keyRelease();
        System.out.println("kkkkkkkkkkkkkkjjjjjjjjjjjjjjjjjjjjjjjjjjj");
    }

    /**
     * Returns the row index hit by a 2x2 probe at (px,py), or -1. Row i occupies (x, y + (hh + fh)
     * * i, w, h). Example: y 63, hh 27, fh 0 puts row 2's top at 117.
     */
    public int isSelect(int length, int px, int py, int x, int y, int w, int h,
                        int hh, int fh) {
        byte i;
        for (i = 0; i < length; i++) {
            if (gr.isRect(px, py, 2, 2, x, y + (hh + fh) * i, w, h)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans the card grid row by row and returns the column of the first card the point hits, or
     * -1; isSelectCardY does the same scan and returns the row.
     */
    public int isSelectCardX(int lengthx, int lengthy, int px, int py, int x,
                             int y, int fh) {
        for (byte i = 0; i < lengthy; i++) {
            for (byte j = 0; j < lengthx; j++) {

                if (gr.isRect(px, py, 0, 0, x + j * 34, y + i * 44, 30, 40)) {

                    return j;
                }
            }
        }
        return -1;

    }

    public int isSelectCardY(int lengthx, int lengthy, int px, int py, int x,
                             int y, int fh) {
        for (byte i = 0; i < lengthy; i++) {
            for (byte j = 0; j < lengthx; j++) {

                if (gr.isRect(px, py, 0, 0, x + j * 34, y + i * 44, 30, 40)) {

                    return i;
                }
            }
        }
        return -1;

    }

    /**
     * Tests the rectangles of group check_no in order. The first hit sets key and keyRepeat,
     * clears downX/downY and returns its 1-based position, so callers subtract 1. A miss returns
     * -1 and changes nothing. Calling it twice on a hit sets the same key twice, with no other
     * effect.
     */
    int checkButton(int check_no, int x, int y) {
        int i = -1;
        for (int j = 0; j < button_pos[check_no].length; j++) {
            if (x >= button_pos[check_no][j][0]
                    && x < button_pos[check_no][j][2]) {
                if (y >= button_pos[check_no][j][1]
                        && y < button_pos[check_no][j][3]) {
                    key = button_pos[check_no][j][4];
                    keyRepeat = true;
                    downY = -1;
                    downX = -1;
                    i = j + 1;
                    break;
                }
            }
        }

        return i;
    }

    /**
     * Turns a held tap on the walking map into direction presses, one axis at a time. Each tick
     * the offset from Map.XX and Map.pointYY is computed again in 16 px tiles, truncated toward
     * zero. Example: Map.XX 300 and a tap at x 350 give x = 3 and the right key.
     */
    public void gogogo() {
        int x, y;
        if (gr.map.my_state != 0 || game_state != 30
                || GameRun.run_state != -10 || !point_show) {
            return;
        }
        touchX = intXX;
        touchY = intYY;
        if (downX != -1 && downY != -1) {
            x = (touchX - Map.XX) / 16;
            y = (touchY - Map.pointYY + 16) / 16;
            // Same target as last tick: keep walking on the chosen axis. When that axis's offset
            // is 0, switch to the other axis and count the switch; after two switches, stop.
            if (downXTemp == touchX && downYTemp == touchY) {
                int tx, ty;
                tx = (x > 0) ? x : -x;
                ty = (y > 0) ? y : -y;
                if (move_state >= 2) {
                    downX = downY = -1;
                    keyRepeat = false;
                    mode = -1;
                } else {

                    if (mode == 0) {
                        if (tx == 0) {
                            mode = 1;
                            move_state++;
                        }
                    } else if (mode == 1) {
                        if (ty == 0) {
                            mode = 0;
                            move_state++;
                        }
                    }
                }
                if (mode == 0) {
                    if (x > 0) {
                        key = -4;
                    } else if (x < 0) {
                        key = -3;
                    }
                } else if (mode == 1) {
                    if (y > 0) {
                        key = -2;
                    } else if (y < 0) {
                        key = -1;
                    }
                }
                // An axis whose offset is already 0 presses nothing, so the previous key is not
                // pressed once more.
                if (mode != -1 && (mode == 0 ? x : y) != 0) {
                    keyPressed(key);
                }
            } else {

                // New target: choose the axis with the larger offset for the next ticks without
                // pressing yet. Equal offsets, including a tap inside the player's own tile,
                // cancel walking.
                move_state = 0;
                downXTemp = touchX;
                downYTemp = touchY;
                int tx, ty;
                tx = (x > 0) ? x : -x;
                ty = (y > 0) ? y : -y;
                if (tx > ty) {
                    mode = 0;
                    if (tx == 0) {
                        mode = 1;
                        move_state++;
                    }
                } else if (tx < ty) {
                    mode = 1;
                    if (ty == 0) {
                        mode = 0;
                        move_state++;
                    }
                } else if (tx == ty) {
                    downX = downY = -1;
                    keyRepeat = false;
                    mode = -1;

                }
            }

        }
    }

    /**
     * Swipes only count on my_state 17 and inside the box x 100..540, y 100..260. The longer axis
     * of the move from the press point, beyond 20 px, picks the direction. Example: press
     * (200,150), drag to (230,155) sends right.
     */
    protected void pointerDragged(int x, int y) {
        if (key_c != 0) {
            return;
        }
        if ((x > 100 && x < 540 && y > 100 && y < 260)
                && (gr.map.my_state == 17)) {
            if (Math.abs(x - downX) > Math.abs(y - downY)) {
                if (x - downX < -20) {
                    key = -3;
                    keyRepeat = true;
                } else if (x - downX > 20) {
                    key = -4;
                    keyRepeat = true;
                }
            } else if (Math.abs(y - downY) > Math.abs(x - downX)) {
                if (y - downY < -20) {
                    key = -1;
                    keyRepeat = true;
                } else if (y - downY > 20) {
                    key = -2;
                    keyRepeat = true;
                }
            }

            // The cooldown is restarted even when the move was too short to send a key.
            key_c = 4;
        }
    }

    /**
     * Flag 0 steps volume 0 -> 30 -> 60 -> 90 -> 0. Flag 1 steps up with right and down with left,
     * wrapping: from 90 right gives 0, from 0 left gives 90. Volume 0 turns music off and stops
     * it. cwaSound must already exist.
     */
    void keyOption(int flag) {
        if (flag == 0)
            if ((volume += 30) > 90)
                volume = 0;

        if (flag == 1) {
            if (key == -4) {
                if ((volume += 30) > 90)
                    volume = 0;
            } else if (key == -3) {// KEY_LEFT
                if ((volume -= 30) < 0)
                    volume = 90;
            }
        }

        if (volume == 0) {
            sound_on = false;
            soundStop();
        } else {
            sound_on = true;
        }
        cwaSound.volume = volume;
        // Clears keyRepeat so that one press changes the volume only one step.
        keyRepeat = false;
    }

    /**
     * Applies the music prompt's answer: "on" guarantees a volume of at least 30, "off" forces
     * volume 0.
     */
    void applySoundChoice() {
        logo_c = 0;
        if (sound_on) {
            if (volume == 0)
                volume = 30;
            cwaSound.volume = volume;
        } else {
            volume = 0;
            cwaSound.volume = 0;
        }
    }

    private final void keyProcess() {
        error = 3;
        switch (game_state) {
            case 10:
                // -6 (left soft key or left tap) means yes, -7 means no; any other key is dropped
                // without leaving the prompt.
                if (key == -6 || key == -7) {
                    sound_on = key == -6;
                    applySoundChoice();
                    gr.keyRelease();
                    gr.goMAIN_MENU();
                }
                gr.keyRelease();
                break;
            case 11:
                if (gr.key_S1_Num5(key)) {
                    gr.keyRelease();
                    gr.goMAIN_MENU();
                }
                break;
            case 30:
                gr.key_gameRun(key);
                break;
            case 40:
                switch (menu_state) {
                    case 0:
                        gr.keyRelease();
                        // KEY_NUM0, sent by the tap-anywhere skip, jumps straight to the menu
                        // sequence; until then other keys are ignored.
                        if (key == Canvas.KEY_NUM0) {
                            ma = mt = 0;
                            mindex = 1;
                        } else if (mindex == 0) {
                            break;
                        }
                        if (gr.key_S1_Num5(key)) {

                            switch (gr.selectx) {

                                // Entry 0 loads without the reset and save that newGame does; the
                                // movie data is dropped first to free memory, and the loading
                                // screen is painted before the loader thread starts.
                                case 0:
                                    gr.data_init();
                                    initChangeMapS();
                                    System.gc();
                                    gr.map.firstDrawMap = 0;
                                    gr.time_count = 0;
                                    game_state = 20;
                                    flashImage = null;
                                    movie_m = null;
                                    movie_a = null;
                                    movie_f = null;
                                    paint();
                                    new CreateThread(gr, 0);
                                    break;
                                case 1:
                                    // Entry 1 asks for confirmation first when otherV[0] is not
                                    // -1.
                                    if (otherV[0] == -1) {
                                        gr.data_init();
                                        initChangeMapS();
                                        newGame();
                                        gr.aboutB = null;

                                    } else {
                                        menu_state = 2;
                                        gr.gogoString = "这将清除您之前的所有记录，是否继续？";
                                    }
                                    break;
                                case 2:
                                    keyOption(0);
                                    setMusic(musicId, true);
                                    break;
                                case 3:
                                    goHELP_dialog(0);
                                    break;
                                case 4:
                                    quitGame = true;
                                    game.destroyApp(true);
                                    break;
                                case 5:
                                    menu_state = 5;
                                    gr.line_max = 9;
                                    gr.help_page = 0;
                                    gr.setStringB("", 592, 0);
                                    break;
                            }
                            break;
                        }
                        if (key == -7 && menu_state == 0) {
                            goQuit();
                            break;
                        }
                        if (gr.key_Left_right(key)) {
                            // The lowest menu entry reachable is 0 when otherV[0] is not -1,
                            // otherwise 1; the highest is the last action_str entry.
                            gr.selectx = gr.select(gr.selectx,
                                    (otherV[0] != -1) ? 0 : 1,
                                    gr.action_str.length - 1, key);
                        }
                        break;

                    case 4:
                        if (key == -7) {// 返回
                            gr.aboutB = null;
                            // Help opened from the pause menu returns to play, paused on tab 1 row
                            // 2; otherwise it returns to the main menu.
                            if (help_state == 1) {
                                game_state = 30;
                                gr.doPaint(0);
                                gr.goYouPAUSE(2);
                                gr.selectx = 1;
                                gr.selecty = 2;
                                gr.setPauseS(gr.selectx);
                            } else {
                                goMain_menu();
                                gr.select_index = 3;
                            }
                        } else if (gr.key_Up_Down(key) || gr.key_Left_right(key)) {
                            gr.help_page = gr.select(gr.help_page, 0,
                                    gr.page_max - 1, key);
                        }
                        gr.keyRelease();
                        break;
                    case 5:
                        if (gr.key_S2(key)) {
                            gr.keyRelease();
                            gr.goMAIN_MENU();
                        }
                        break;
                    case 2:
                        if (gr.key_S1_Num5(key)) {
                            gr.data_init();
                            initChangeMapS();
                            newGame();
                            gr.aboutB = null;
                        } else if (gr.key_S2(key)) {
                            menu_state = 0;
                            gr.aboutB = null;
                        }
                        gr.keyRelease();
                        break;

                }
                break;
            case 101:
                // Confirming exits the application; -7 returns to the main menu.
                if (gr.key_S1_Num5(key)) {
                    quitGame = true;
                    game.destroyApp(true);
                } else if (key == -7) {// 返回
                    menu_state = 0;
                    game_state = 40;
                }
                gr.keyRelease();
                break;
        }
    }

    private void goQuit() {

        strTemp = "更多精彩尽在续作宠物王国彩虹，是否退出本游戏？";
        game_state = 101;
    }

    /**
     * Besides stopping repeats, resets the repeat timing so the next press starts slow again.
     */
    protected final void keyReleased(int keyCode) {
        keyRepeat = false;
        key_delay = 0;
        key_time = 6;
    }

    /**
     * Fills the background and then tiles diamonds with corners (0,8), (8,0), (16,8) and (8,16) in
     * each 16 px cell. The 41x23 cells cover 656x368, a little more than the 640x360 screen.
     */
    public void drawRectBG() {
        int x = 0;
        int y = 0;
        dg = DirectUtils.getDirectGraphics(g);
        drawScreen(0x986C09);

        int vertexX[] = new int[4];
        vertexX[1] = 8;
        vertexX[2] = 8 * 2;
        vertexX[3] = 8;

        int vertexY[] = new int[4];
        vertexY[0] = 8;
        vertexY[2] = 8;
        vertexY[3] = 8 * 2;

        for (byte j = 0; j < 23; j++) {
            for (byte i = 0; i < 41; i++) {
                x = i * 16;
                y = j * 16;
                g.translate(x, y);
                dg.fillPolygon(vertexX, 0, vertexY, 0, 4, 0xFFFFC500);
                g.translate(-x, -y);
            }
        }
    }

    /**
     * One step per tick: ticks 0..24 show the first logo on white, ticks 25..49 the second logo on
     * black (each loaded on its first tick), tick 50 draws nothing and tick 51 frees the image,
     * moves to the music prompt and creates the sound object and buffer. At 60 ms per tick each
     * logo lasts about 1.5 s.
     */
    protected void paintMobileLogo() {
        if (load_c < 0) {
            load_c = 0;
        } else {
            if (load_c < 25) {
                drawScreen(0xffffff);
                if (load_c == 0) {
                    gr.g = g;
                    image_logo = gr.createImage("logo");
                }
                g.drawImage(image_logo, 320, 180, Graphics.HCENTER
                        | Graphics.VCENTER);
            } else if (load_c < 50) {
                if (load_c == 25) {
                    image_logo = gr.createImage("cwa");
                }
                g.setClip(-300, -30, 940, 390);
                drawScreen(0x000000);
                g.drawImage(image_logo, 320, 180, Graphics.HCENTER
                        | Graphics.VCENTER);
            } else if (load_c > 50) {
                image_logo = null;
                gr.popMenustate = 0;
                game_state = 10;
                strTemp = "是否开始音乐?";
                game_init();
            }
            load_c++;
        }

    }

    /**
     * Plays track id with its looping flag from cwaSound.loop; it does nothing while music is off,
     * before cwaSound exists, or for id -1.
     */
    void setMusic(int id, boolean flag) {
        if (!sound_on)
            return;
        if (cwaSound == null || id == -1) {
            return;
        } else {
            sound_play = cwaSound.setMusic(id, cwaSound.loop[id], flag);
        }
    }

    void soundStop() {
        if (cwaSound != null)
            sound_play = cwaSound.soundStop();
    }

    /**
     * Opens the help pages at page 0, 10 lines per page, from data/help_d.t wrapped at 592 px;
     * flag 1 makes leaving help return to the pause menu.
     */
    void goHELP_dialog(int flag) {
        game_state = 40;
        menu_state = 4;
        logo_c = 0;
        help_state = (byte) flag;

        gr.line_max = 10;
        gr.help_page = 0;
        gr.setStringB(gr.createString("data/help_d.t"), 592, 0);
    }

    public void initChangeMapS() {
    }

    /**
     * Wraps str into lines no wider than width pixels in font; '#' forces a break when the current
     * line is not empty, and width 0 turns off wrapping by width. A character that does not fit is
     * taken off the line and i is decremented so it starts the next line. Example: if "ab" fits
     * and "abc" does not, 'c' closes the line "ab" and is tried again. An empty string gives an
     * empty array; more than 100 lines throws ArrayIndexOutOfBoundsException.
     */
    public StringBuffer[] groupString(String str, int width) {
        StringBuffer ss[] = new StringBuffer[100];
        StringBuffer sb = new StringBuffer();
        StringBuffer ss_sb = new StringBuffer(str);
        short len = (short) str.length();
        int j = -1;
        byte newLineFlag = -1;
        for (int i = 0; i < len; i++) {
            // 如果碰到"#"的字符则直接换行
            if ((ss_sb.charAt(0) == '#') && (sb.length() != 0)) {
                ss_sb.deleteCharAt(0);
                newLineFlag = 0;
                j++;
            } else {
                sb.append(ss_sb.charAt(0));
                // 超出规定宽度时把该字符留到下一行
                if (width != 0 && font.stringWidth(sb.toString()) <= width) {
                    ss_sb.deleteCharAt(0);
                } else if (width != 0) {
                    i--;
                    sb.deleteCharAt(sb.length() - 1);
                    newLineFlag = 0;
                    j++;
                } else {
                    ss_sb.deleteCharAt(0);
                }
                // 处理到最后一个字符时结束当前行
                if (i == len - 1 && newLineFlag != 0) {
                    newLineFlag = 0;
                    j++;
                }
            }
            if (newLineFlag == 0) {
                newLineFlag = -1;
                ss[j] = sb;
                sb = new StringBuffer();
            }
        }
        StringBuffer s[] = new StringBuffer[j + 1];
        System.arraycopy(ss, 0, s, 0, j + 1);
        return s;
    }

    /**
     * Returns false (key accepted) when the countdown has run out, reloading it with key_time and
     * lowering key_time by 2 while it is above 1 (6, then 4, then 2). A call made while the
     * countdown is still running returns true and puts key_time back to 6.
     */
    public boolean key_delay() {
        boolean flag = true;
        if (key_delay == 0) {
            key_delay = key_time;
            if (key_time > 1)
                key_time -= 2;
            flag = false;
        } else {
            key_time = 6;
        }
        return flag;
    }

    /**
     * A null result from the space check lets the new game start. Movie data is freed and the
     * loading screen painted, then the save is reset, otherV is reinitialised and stored, and the
     * loader thread starts. Otherwise an out-of-storage message is shown.
     */
    private void newGame() {
        if (gr.rmsOptions(0, null, 5) == null) {
            System.gc();
            gr.map.firstDrawMap = 0;
            game_state = 20;
            gr.time_count = 0;
            flashImage = null;
            movie_m = null;
            movie_a = null;
            movie_f = null;
            paint();
            gr.rmsOptions(0, null, 3);
            initOtherV();
            gr.rmsOptions(10, otherV, 2);
            new CreateThread(gr, 0);
        } else {
            gr.say("存储空间不足！", 0);
        }
    }

    /**
     * Builds a fresh 12-byte array: otherV[0] is -1, otherV[3] is 1 and every other byte stays 0.
     * The field then points to the new array rather than the old one being changed.
     */
    public void initOtherV() {
        byte[] otherV = new byte[12];
        otherV[0] = -1;
        otherV[1] = 0;
        otherV[2] = 0;
        otherV[3] = 1;
        otherV[4] = 0;
        otherV[8] = 0;
        otherV[9] = 0;
        this.otherV = otherV;
    }
}
