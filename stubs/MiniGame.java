/* Part of the GameRun stand-in (see GameRun.java): the mini-game fields that MainCanvas reads. */
public class MiniGame {
    byte state, level;
    byte[][] findN;
    int gx;
}
