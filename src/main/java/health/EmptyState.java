/*
 * Three shared ConnectionState constants with no fields: IDLE, STARTING and UNKNOWN, told apart
 * only by which constant a caller holds.
 */
package health;

import shared.ConnectionState;

public final class EmptyState extends ConnectionState {
    public static final EmptyState IDLE = new EmptyState();
    public static final EmptyState STARTING = new EmptyState();
    public static final EmptyState UNKNOWN = new EmptyState();
}
