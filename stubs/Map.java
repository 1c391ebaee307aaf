/*
 * Part of the GameRun stand-in (see GameRun.java): the map's fields that MainCanvas uses, with a
 * player who walks on an empty ground where no one stands.
 */
public class Map {
    static final int START_X = 320, START_Y = 192;
    /** The player's 16 px tile spans x XX..XX+15 and y pointYY-16..pointYY-1. */
    static int XX = START_X, pointYY = START_Y;
    byte my_state, firstDrawMap, sendSms, smsType, black_0, missionTab;
    int tempNpcX, tempNpcY;
    StringBuffer[] smsB, smsF;
    String[][] sMission;
    byte[] bMission, mDirect;

    boolean drawTalk() {
        return false;
    }

    void goMission(byte tab) {
        missionTab = tab;
    }
}
