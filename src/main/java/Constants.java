/**
 * Shares the minigame choice labels, easy, normal and hard, indexed 0 to 2.
 */
public interface Constants {
    String[] MINIGAME_SELECT_TXT = {"简单", "普通", "困难"};
}
