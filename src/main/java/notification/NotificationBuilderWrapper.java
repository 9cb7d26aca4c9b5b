/*
 * Copies a NotificationBuilder's title, text and icon into the builder itself and keeps the result
 * for building.
 */
package notification;

import androidx.core.app.NotificationCompat;

/** Applies a NotificationBuilder's fields; platformBuilder.build() gives the notification. */
public final class NotificationBuilderWrapper {
    public final NotificationBuilder builder;
    public final NotificationCompat.Builder platformBuilder;

    public NotificationBuilderWrapper(NotificationBuilder builder) {
        this.builder = builder;
        // The setters return the same builder, so platformBuilder and builder are one object once
        // the fields are applied.
        this.platformBuilder = builder.setContentTitle(builder.contentTitle).setContentText(builder.contentText)
                .setSmallIcon(builder.notification.icon);
    }
}
