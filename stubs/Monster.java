/* Part of the GameRun stand-in (see GameRun.java): a pet, as MainCanvas reads it. */
public class Monster {
    byte[] monster;
}
