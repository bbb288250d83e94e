/*
 * Builds a shareable picture of one participant's result and hands it to other apps. The
 * participant comes from the intent or, when none is passed, from the saved user profile's event
 * entry, and the event is the app's current event. Once the image view has been laid out,
 * setShareImage paints a background, an optional photo, the event's logo file and the share
 * message into a bitmap. onShareClick then copies what the view shows into the media store and
 * opens a send chooser carrying the message.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.EventData;
import app.results.ResultEntry;
import app.results.UserProfile;
import app.ui.ImageShareDialogListener;
import app.ui.NoOpClickListener;

import dk.jaldedex.common.data.App;
import dk.jaldedex.ultimatelive.R;

import java.io.FileInputStream;

/*
 * A picture of a participant's result to share: their race photo with the event's share logo and message.
 */
public class ImageShareActivity extends DrawerActivity {
    public ResultEntry participant;
    public EventData event;
    public ImageView shareImage;
    public Bitmap shareBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.image_share_activity);
        setScreenTitle(R.string.share_title);
        shareImage = findViewById(ResourceIds.shareImage);
        event = App.currentEvent;
        // This may be null, in which case the fallback below takes the profile's own entry.
        participant = getIntent().getParcelableExtra("dk.jaldedex.extra_participant_data");
        if (participant == null) {
            UserProfile profile = UserProfile.loadOrCreate(App.getConfigId());
            participant = profile.event;
        }
        // Posted so it runs after layout, when the view's getWidth and getHeight are no longer
        // zero; drawn straight from onCreate it would always use the 480 minimum.
        shareImage.post(new Runnable() {
            public void run() {
                setShareImage(null);
            }
        });
    }

    // Draws the share picture: the photo (or a plain background), the logo, and the message
    public void setShareImage(Bitmap photo) {
        // Each side is at least 480 pixels. Example: a view 320 wide and 600 high gives a 480 by
        // 600 bitmap.
        int width = Math.max(shareImage.getWidth(), 480), height = Math.max(shareImage.getHeight(), 480);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(getResources().getColor(app.res.ColorResources.tabBarColor));
        // The photo is centred without scaling; one larger than the bitmap gets negative offsets
        // and is cropped evenly on opposite sides.
        if (photo != null)
            canvas.drawBitmap(photo, (width - photo.getWidth()) / 2f, (height - photo.getHeight()) / 2f, null);
        if (event != null) {
            // The logo is read from the app's private files, named by event id. try-with-resources
            // closes the stream, and any failure just leaves the logo out.
            try (FileInputStream in = openFileInput(String.format("share_logo_%s.jpg", event.eventId))) {
                Bitmap logo = BitmapFactory.decodeStream(in);
                if (logo != null)
                    canvas.drawBitmap(logo, 16, 16, null);
            } catch (Exception e) {
                // no share logo downloaded for this event
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text height is a twentieth of the bitmap height, drawn 16 pixels from the left with its
        // baseline one text height above the bottom. Example: at 600 high, the text is 30 pixels
        // on baseline 570.
        paint.setTextSize(height / 20f);
        canvas.drawText(getShareMessage(), 16, height - height / 20f, paint);
        shareImage.setImageBitmap(image);
    }

    /**
     * Returns the event's share-message template filled in from the participant when the template
     * is non-empty, else the participant's full name, and an empty string when there is no
     * participant.
     */
    public String getShareMessage() {
        if (participant == null)
            return "";
        String template = event != null && event.configurations != null && event.configurations.shareMessage != null ? event.configurations.shareMessage : "";
        return template.length() > 0 ? participant.formatTemplate(template) : participant.getFullName();
    }

    // Offers to put the participant's race photo on the picture
    public void onPhotoClick(View view) {
        // OK hands the choice to ImageShareDialogListener, while Cancel goes to a no-op listener.
        new AlertDialog.Builder(this).setTitle(R.string.share_title).setMessage(R.string.share_photo_message)
                .setPositiveButton(StringIds.app_ok, new ImageShareDialogListener(this))
                .setNegativeButton(StringIds.app_cancel, new NoOpClickListener(this)).show();
    }

    public void onShareClick(View view) {
        // Captures the view as drawn, at the view's own size, rather than reusing the bitmap built
        // in setShareImage.
        Bitmap image = Bitmap.createBitmap(shareImage.getWidth(), shareImage.getHeight(), Bitmap.Config.ARGB_8888);
        shareImage.draw(new Canvas(image));
        // insertImage returns the new image's content URI as a string, or null on failure; in that
        // case only the text is shared.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), image, getShareMessage(), getShareMessage());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_TEXT, getShareMessage());
        if (path != null)
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        startActivity(Intent.createChooser(share, getString(R.string.share_title)));
    }
}
