/*
 * Stand-in for GameRun, the game's whole play logic (battles, pets, items, missions, mini-games,
 * shop), which is not part of this code. It holds every member that MainCanvas uses: its helpers
 * (resources, text, keys, drawing, records, the main menu) do their work for real, and its play
 * screens are a plain map walk, a pause menu and the resume screen.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameRun {
    static byte run_state;
    /** Palette for drawStringC: 0 white, 7 gold. */
    static final int[] COLOR = {0xffffff, 0x000000, 0xff4040, 0x40c040, 0x4080ff, 0xc0c0c0,
            0x808080, 0xffd040};
    static final String[][] PAUSE_S = {{"继续游戏"}, {"保存游戏", "音乐", "帮助", "返回主菜单"}};

    MainCanvas mc;
    Graphics g;
    DirectGraphics dg;
    Map map = new Map();
    MiniGame mg = new MiniGame();

    byte createOver, threadType, time_count, battle_c, fpaint;
    int skip;
    String[] action_str, about_s;
    String gogoString;
    StringBuffer[] aboutB, showS;
    byte say_c, selectx, selecty, popMenustate, line_max, page_max, help_page;
    byte list_rows, select_index, select_s, s_first, s_secondly, s_thirdly, lastSkill;
    byte view_state, infoStart, t_length, battle_state, buyOk, buffCount, mini_state;
    byte myMon_length, cMon_count;
    byte[] select_st, select_it, itemsLength, skill_list;
    byte[][] mList_id;
    Monster[] myMonsters, cMonsters;
    int introT;

    public GameRun(MainCanvas mc, Graphics g, DirectGraphics dg) {
        this.mc = mc;
        this.g = g;
        this.dg = dg;
    }

    // ---- resources ----

    Image createImage(String name) {
        try {
            return Image.createImage("/" + name + ".png");
        } catch (IOException e) {
            return null;
        }
    }

    byte[] getStream(String name, byte mode) {
        try (InputStream in = GameRun.class.getResourceAsStream("/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    String createString(String path) {
        byte[] data = getStream(path, (byte) -1);
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    /** At skip: a count byte, then per row a length byte and that many n-byte big-endian values. */
    short[][] createShort2Array(byte[] data, int n) {
        short[][] rows = new short[data[skip++] & 0xff][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new short[data[skip++] & 0xff];
            for (int j = 0; j < rows[i].length; j++) {
                int v = 0;
                for (int b = 0; b < n; b++)
                    v = (v << 8) | (data[skip++] & 0xff);
                rows[i][j] = (short) v;
            }
        }
        return rows;
    }

    /** At skip: a count byte, then that many tables as createShort2Array reads them. */
    short[][][] createShort3Array(byte[] data, int n) {
        short[][][] tables = new short[data[skip++] & 0xff][][];
        for (int i = 0; i < tables.length; i++)
            tables[i] = createShort2Array(data, n);
        return tables;
    }

    // ---- text ----

    StringBuffer[] groupString(String s, int width) {
        return mc.groupString(s, width);
    }

    /** Wraps s into aboutB and counts its pages of line_max lines, at least one. */
    void setStringB(String s, int width, int k) {
        aboutB = groupString(s, width);
        page_max = (byte) Math.max(1, (aboutB.length + line_max - 1) / line_max);
    }

    /** Shows s over the play screen until 53, -5 or -6 clears it. */
    void say(String s, int k) {
        showS = groupString(s, 560);
        say_c = -1;
    }

    // ---- keys ----

    boolean key_S1_Num5(int key) {
        return key == -6 || key == -5 || key == 53;
    }

    boolean key_S2(int key) {
        return key == -7;
    }

    boolean key_Left_right(int key) {
        return key == -3 || key == -4;
    }

    boolean key_Up_Down(int key) {
        return key == -1 || key == -2;
    }

    /** -3 or -1 steps v down, -4 or -2 up, wrapping within min..max. */
    byte select(int v, int min, int max, int key) {
        if (key == -3 || key == -1) {
            if (--v < min)
                v = max;
        } else if (key == -4 || key == -2) {
            if (++v > max)
                v = min;
        }
        return (byte) v;
    }

    /** Ends the key's repetition; MainCanvas.key is kept for callers that test it afterwards. */
    void keyRelease() {
        MainCanvas.keyRepeat = false;
    }

    boolean isRect(int px, int py, int pw, int ph, int x, int y, int w, int h) {
        return px + pw >= x && px < x + w && py + ph >= y && py < y + h;
    }

    // ---- drawing ----

    void fillRect(int color, int x, int y, int w, int h) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    /** A framed panel; type 1 is a full screen, any other a dialog. */
    void drawKuang(int x, int y, int w, int h, int type) {
        fillRect(0xd09030, x, y, w, h);
        fillRect(type == 1 ? 0x203048 : 0x402810, x + 3, y + 3, w - 6, h - 6);
    }

    /** "确定" bottom left and "返回" bottom right, each on a dark chip. */
    void drawYESNO(boolean yes, boolean no) {
        if (yes)
            drawButton(new short[]{0, 332, 44, 360}, "确定", false);
        if (no)
            drawButton(new short[]{596, 332, 640, 360}, "返回", false);
    }

    void drawStringC(String s, int x, int y, int anchor, int c, int k) {
        g.setColor(COLOR[c]);
        g.drawString(s, x, y, anchor);
    }

    /** Three rising steps left to right from x, standing 4 px above y; volume / 30 of them filled. */
    void drawVolume(int x, int y, int volume, boolean on) {
        for (int i = 0; i < 3; i++)
            fillRect(i < volume / 30 ? (on ? 0x40e040 : 0xc0c0c0) : 0x505050, x + i * 8,
                    y - 10 - 4 * i, 6, 6 + 4 * i);
    }

    /** Draws each part {module, dx, dy} of the frame: module {x, y, w, h} of img at x+dx, y+dy. */
    void drawFrameOne(Graphics g, Image img, short[][] m, short[][][] f, int frame, int x, int y,
                      int k) {
        for (short[] part : f[frame]) {
            short[] module = m[part[0]];
            int px = x + part[1], py = y + part[2];
            g.setClip(px, py, module[2], module[3]);
            g.drawImage(img, px - module[0], py - module[1], Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, 640, 360);
    }

    /** Page help_page of lines, 24 px apart, with the page arrows and "page/page_max". */
    void drawHelpStr(Graphics g, StringBuffer[] lines, int lineMax, int x, int y, int k) {
        g.setColor(0xffffff);
        for (int i = 0; i < lineMax && help_page * lineMax + i < lines.length; i++)
            g.drawString(lines[help_page * lineMax + i].toString(), x, y + i * 24,
                    Graphics.HCENTER | Graphics.TOP);
        drawButton(mc.button_pos[1][0], "上页", false);
        drawButton(mc.button_pos[1][1], "下页", false);
        g.setColor(0xffffff);
        g.drawString((help_page + 1) + "/" + page_max, 165, 298,
                Graphics.HCENTER | Graphics.BOTTOM);
    }

    /** Each line centred at x, from y down, in palette colour c. */
    private void drawLines(StringBuffer[] lines, int x, int y, int c) {
        g.setColor(COLOR[c]);
        for (int i = 0; i < lines.length; i++)
            g.drawString(lines[i].toString(), x, y + i * (MainCanvas.font.getHeight() + 4),
                    Graphics.HCENTER | Graphics.TOP);
    }

    /** s wrapped at 600 px, each line centred at x, from y down, in palette colour c. */
    void showStringM(String s, int x, int y, int c, int k) {
        drawLines(groupString(s, 600), x, y, c);
    }

    /** s wrapped and centred on the screen from y down, on a panel. */
    void showString(String s, int y, int c) {
        StringBuffer[] lines = groupString(s, 600);
        drawKuang(0, y - 6, 640, lines.length * (MainCanvas.font.getHeight() + 4) + 12, 2);
        drawLines(lines, 320, y, c);
    }

    /** The loading screen: a bar filled by time / 20. */
    void drawChangeMap(boolean b, int time, int c) {
        fillRect(0, 0, 0, 640, 360);
        drawStringC("加载中", 320, 150, Graphics.HCENTER | Graphics.BOTTOM, 0, 0);
        fillRect(0x808080, 170, 170, 300, 20);
        fillRect(0x40c040, 172, 172, 296 * Math.min(time, 20) / 20, 16);
    }

    private void drawButton(short[] box, String word, boolean on) {
        fillRect(on ? 0xe06000 : 0x5a3a10, box[0], box[1], box[2] - box[0], box[3] - box[1]);
        g.setColor(0xffffff);
        g.drawString(word, (box[0] + box[2]) / 2, (box[1] + box[3]) / 2,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    // ---- records: store "r" + id, record 1 ----

    private byte[] readRecord(int id) {
        try {
            RecordStore rs = RecordStore.openRecordStore("r" + id, false);
            byte[] data = rs.getNumRecords() == 0 ? null : rs.getRecord(1);
            rs.closeRecordStore();
            return data;
        } catch (RecordStoreException e) {
            return null;
        }
    }

    private void writeRecord(int id, byte[] data) throws RecordStoreException {
        RecordStore rs = RecordStore.openRecordStore("r" + id, true);
        if (rs.getNumRecords() == 0)
            rs.addRecord(data, 0, data.length);
        else
            rs.setRecord(1, data, 0, data.length);
        rs.closeRecordStore();
    }

    /**
     * mode 1 reads (id 0: the saved player position, else the start), 2 writes data as id, 3
     * deletes the saves, 4 saves the running game, 5 opens the store. Returns null, or the error
     * text when the store fails.
     */
    String rmsOptions(int id, byte[] data, int mode) {
        try {
            switch (mode) {
                case 1:
                    if (id == 0) {
                        byte[] at = readRecord(11);
                        Map.XX = at == null ? Map.START_X : at[0] * 16;
                        Map.pointYY = at == null ? Map.START_Y : at[1] * 16;
                    }
                    break;
                case 2:
                    writeRecord(id, data);
                    break;
                case 3:
                    for (int save : new int[]{10, 11}) {
                        if (readRecord(save) != null)
                            RecordStore.deleteRecordStore("r" + save);
                    }
                    break;
                case 4:
                    if (createOver == -1) {
                        mc.otherV[0] = 0;
                        writeRecord(10, mc.otherV);
                        writeRecord(11, new byte[]{(byte) (Map.XX / 16), (byte) (Map.pointYY / 16)});
                    }
                    break;
                case 5:
                    RecordStore.openRecordStore("r10", true).closeRecordStore();
                    break;
            }
            return null;
        } catch (RecordStoreException e) {
            return e.getMessage();
        }
    }

    // ---- menu and play ----

    void goMAIN_MENU() {
        byte[] saved = readRecord(10);
        if (saved != null)
            mc.otherV = saved;
        else
            mc.initOtherV();
        mc.createFlashImage();
        action_str = new String[]{"继续游戏", "新游戏", "音乐", "帮助", "退出", "关于"};
        selectx = (byte) (mc.otherV[0] == -1 ? 1 : 0);
        createOver = 0;
        run_state = 0;
        mc.goMain_menu();
    }

    void data_init() {
        map = new Map();
        showS = null;
        say_c = 0;
    }

    void start() {
        mc.game_state = 30;
        run_state = -10;
        map.my_state = 0;
    }

    void run_gameRun() {
    }

    void paint_gameRun(Graphics g) {
        switch (run_state) {
            case -10:
                fillRect(0x4a8c3a, 0, 0, 640, 360);
                fillRect(0x2050e0, Map.XX, Map.pointYY - 16, 16, 16);
                drawButton(mc.button_pos[17][0], "按键", mc.isButton);
                if (mc.isButton) {
                    String[] words = {"1", "3", "菜单", "0", "暂停"};
                    for (int i = 0; i < words.length; i++)
                        drawButton(mc.button_pos[4][i], words[i], false);
                }
                break;
            case 97:
                mc.drawRectBG();
                drawButton(mc.button_pos[23][0], "游戏", selectx == 0);
                drawButton(mc.button_pos[23][1], "系统", selectx == 1);
                for (int i = 0; i < action_str.length; i++)
                    drawButton(mc.button_pos[selectx == 0 ? 6 : 7][i], action_str[i], i == selecty);
                if (selectx == 1)
                    drawVolume(390, mc.button_pos[7][1][3] - 6, mc.volume, true);
                drawYESNO(true, true);
                break;
            case 98:
                fillRect(0, 0, 0, 640, 360);
                drawStringC("点击屏幕继续游戏", 320, 180, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
                break;
        }
        if (say_c == -1 && showS != null) {
            drawKuang(30, 150, 580, showS.length * (MainCanvas.font.getHeight() + 4) + 16, 2);
            drawLines(showS, 320, 158, 0);
        }
    }

    void key_gameRun(int key) {
        if (say_c == -1 && showS != null) {
            if (key == 53 || key == -5 || key == -6) {
                showS = null;
                say_c = 0;
            }
            keyRelease();
            return;
        }
        switch (run_state) {
            case -10:
                if (key >= -4 && key <= -1) {
                    int x = Map.XX + (key == -3 ? -16 : key == -4 ? 16 : 0);
                    int y = Map.pointYY + (key == -1 ? -16 : key == -2 ? 16 : 0);
                    if (x >= 0 && x <= 640 - 16 && y >= 16 && y <= 360 - 8) {
                        Map.XX = x;
                        Map.pointYY = y;
                    }
                    keyRelease();
                } else if (key == -6 || key == -7) {
                    goYouPAUSE(0);
                    keyRelease();
                }
                break;
            case 97:
                if (key_Left_right(key)) {
                    selectx = select(selectx, 0, 1, key);
                    setPauseS(selectx);
                } else if (key_Up_Down(key)) {
                    selecty = select(selecty, 0, action_str.length - 1, key);
                } else if (key_S1_Num5(key)) {
                    pauseAction();
                } else if (key_S2(key)) {
                    run_state = -10;
                }
                keyRelease();
                break;
            case 98:
                if (key == 48) {
                    mc.game_state = mc.prevHideGameState;
                    run_state = (byte) mc.temp_state;
                }
                keyRelease();
                break;
        }
    }

    private void pauseAction() {
        if (selectx == 0) {
            if (selecty == 0)
                run_state = -10;
            return;
        }
        switch (selecty) {
            case 0:
                rmsOptions(0, null, 4);
                say("游戏已保存", 0);
                break;
            case 1:
                mc.keyOption(0);
                mc.setMusic(mc.musicId, true);
                break;
            case 2:
                mc.goHELP_dialog(1);
                break;
            case 3:
                rmsOptions(0, null, 4);
                goMAIN_MENU();
                break;
        }
    }

    /** Opens the pause menu on its first tab. */
    void goYouPAUSE(int k) {
        run_state = 97;
        selectx = selecty = 0;
        setPauseS(0);
    }

    /** The rows of the pause menu's tab. */
    void setPauseS(int tab) {
        action_str = PAUSE_S[tab];
    }

    void doPaint(int k) {
        mc.paint();
    }

    void initBattleMonStream(String id, int k) {
    }

    void setShowPro(Monster m) {
    }
}
