package health;

/** Base of what the board answers: a mode, a page, a trainer, or nothing usable. */
public abstract class BoardResponse {
}
