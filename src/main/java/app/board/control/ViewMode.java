/*
 * The two screens MainActivity switches between: the trainer page and the board mode screen.
 */
package app.board.control;

public enum ViewMode {
    TRAINER,
    MODE
}
