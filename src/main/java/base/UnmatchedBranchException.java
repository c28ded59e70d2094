package base;

/** Thrown when a value matches none of the branches that handle it. */
public final class UnmatchedBranchException extends RuntimeException {
}
