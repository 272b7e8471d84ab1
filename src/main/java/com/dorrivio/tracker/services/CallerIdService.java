/*
 * Shows a draggable floating card with the caller's name, number and address while a call is
 * active. onStartCommand checks the overlay permission and that no card is attached yet, then
 * calls showOverlay. showOverlay fills the card from the device contacts or, failing that, from
 * fetchContact's network lookup, whose result reaches storage and the card through
 * showContactDetails. The card's views are cached in a CallerIdViewHolder kept as its tag, and the
 * contact and overlayView fields are shared between these steps and the callbacks. Stopping the
 * service, from CallReceiver or the close button, removes the card in onDestroy.
 */
package com.dorrivio.tracker.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrivio.tracker.api.RetrofitApi;
import com.dorrivio.tracker.model.ContactModel;
import com.dorrivio.tracker.model.ResponseModel;
import com.dorrivio.tracker.ui.SystemAlertWindowPermissionActivity;
import com.dorrivio.tracker.util.ContactLookup;
import com.phoneutils.crosspromotion.Utility;
import com.theory.truecallerid.tracker.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallerIdService extends Service {
    private static final String TAG = CallerIdService.class.getName();
    private WindowManager windowManager;
    private View overlayView;
    /**
     * The contact being shown; it is replaced by the network result when one arrives and completed
     * with fallback text in showContactDetails.
     */
    private ContactModel contact;

    /**
     * Time in milliseconds of the last touch-down on the card, updated by the drag listener.
     */
    long lastTouchTime;

    /**
     * Opens the screen that asks for the draw-over-other-apps permission; NEW_TASK is needed
     * because it is started from a non-activity context such as this service.
     */
    public static void launchPermissionActivity(Context context) {
        Intent intent = new Intent(context, SystemAlertWindowPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Missing extras default to no number and an incoming call. Without a number the layout is
     * inflated but never added to the window manager, so nothing appears and overlayView is reset.
     */
    private void showOverlay(Intent intent) {
        String number = null;
        boolean isIncoming = true;
        if (intent != null) {
            if (intent.hasExtra("extra_number")) {
                number = intent.getStringExtra("extra_number");
            }
            if (intent.hasExtra("extra_type")) {
                isIncoming = intent.getBooleanExtra("extra_type", true);
            }
        }

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        overlayView = LayoutInflater.from(this).inflate(R.layout.layout_caller_id, null);

        // The holder is attached as the view's tag so that showContactDetails can reach the same
        // views later from a callback.
        final CallerIdViewHolder holder = new CallerIdViewHolder(overlayView);
        overlayView.setTag(holder);

        if (number == null) {
            Log.e(TAG, "Number can not be null!");
            overlayView = null;
        } else {
            contact = new ContactModel();
            contact.setNumber(number);
            // A name found in the device contacts skips the network lookup entirely.
            contact.setName(ContactLookup.getContactName(this, number));

            if (contact.getName() != null) {
                holder.progressBar.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.nameView.setText(contact.getName());
                // Only the name is known on this path, so the address line is hidden.
                holder.addressView.setVisibility(View.GONE);
                Bitmap icon = ContactLookup.getContactPhoto(this, number);
                if (icon != null) {
                    holder.iconView.setImageBitmap(icon);
                }
            } else {
                // The progress and content views are left as inflated until fetchContact reports
                // back through showContactDetails.
                fetchContact(number);
            }
            String callType;
            if (isIncoming) {
                callType = "Incoming call ";
            } else {
                callType = "Outgoing call ";
            }
            holder.numberView.setText(callType + number);
            // TYPE_PHONE draws above other apps, FLAG_NOT_FOCUSABLE leaves key input with the app
            // underneath, and TRANSLUCENT lets transparent pixels of the card show through.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            overlayView.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);
            // With horizontal centering, the x offset set by dragging is measured from the
            // screen's center.
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.y = overlayView.getHeight();
            // Once the card is added, overlayView is non-null, which both blocks a second card in
            // onStartCommand and tells onDestroy to remove it.
            windowManager.addView(overlayView, params);

            try {
                // Lets the overlay be dragged around the screen.
                overlayView.setOnTouchListener(new View.OnTouchListener() {
                    // This is the same params object passed to addView, so each move edits the
                    // layout of the attached card.
                    private WindowManager.LayoutParams viewParams = params;


                    private int startX;
                    private int startY;
                    private float touchX;
                    private float touchY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction() ) {
                            case MotionEvent.ACTION_DOWN:
                                long clickTime = System.currentTimeMillis();
                                if ( ( clickTime - lastTouchTime ) <= 300 ) {
                                }
                                lastTouchTime = clickTime;

                                // The window position and the raw screen touch point at touch-down
                                // are the origin for the drag.
                                startX = viewParams.x;
                                startY = viewParams.y;

                                touchX = event.getRawX();
                                touchY =event.getRawY();
                                break;

                            case MotionEvent.ACTION_MOVE:
                                // The card moves by the finger's raw offset since touch-down:
                                // starting at x 0 with a touch at raw x 100, a move to raw x 160
                                // sets x to 60.
                                viewParams.x = startX + (int) ( event.getRawX() - touchX );
                                viewParams.y = startY + (int) ( event.getRawY() - touchY );

                                windowManager.updateViewLayout( overlayView, viewParams );
                                break;

                            default:
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the view's own touch
                        // handling still runs.
                        return false;
                    }
                });
            }catch (Exception e){}
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stopping the service runs onDestroy, which removes the card.
                    stopSelf();
                }
            });
        }
    }

    /**
     * Looks the number up over the network when connected. Every path, whether the device is
     * offline, the request fails or a response arrives, ends in showContactDetails, so the
     * progress state is replaced in each case.
     */
    private void fetchContact(final String number) {
        if (Utility.isConnected(this)) {
            RetrofitApi.lookupNumber(number).enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    // An error status or a body without a contact keeps the local contact.
                    if (response.body() != null && response.body().getContactModel() != null) {
                        contact = response.body().getContactModel();
                    }
                    Log.e(TAG, "Contact:" + contact.toString());
                    showContactDetails(number);
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    showContactDetails(number);
                }
            });
        } else {
            showContactDetails(number);
        }
    }

    /**
     * Saves the lookup result for the number, then updates the overlay through post so the view
     * changes run on its UI thread. A missing name or address is shown as "Not Found!" or the
     * user's country.
     */
    private void showContactDetails(String number) {
        ContactLookup.saveContact(number, contact, this);
        overlayView.post(new Runnable() {
                @Override
                public void run() {
                    CallerIdViewHolder holder = (CallerIdViewHolder) overlayView.getTag();
                    holder.progressBar.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    if (contact.getName() == null) {
                        contact.setName("Not Found!");
                    }
                    holder.nameView.setText("" + contact.getName());
                    if (contact.getAddress() == null) {
                        // user_country_name is set when the user picks a country in
                        // CountrySelectionActivity.
                        contact.setAddress(PreferenceUtils.getSharedPreference(CallerIdService.this, "user_country_name"));
                    }
                    holder.addressView.setText("" + contact.getAddress());
                }
            });
    }


    /**
     * Before Android M the permission is granted at install time, so only M and later need the
     * runtime check.
     */
    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(context) : true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        // overlayView is null when no card was added, such as after a start without a number, so
        // there is nothing to remove.
        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY keeps the system from recreating the service while the user is still
        // deciding on the permission.
        if (!hasOverlayPermission(this)) {
            launchPermissionActivity(this);
            return START_NOT_STICKY;
        }

        // A second start while a card is attached, such as another ringing broadcast, keeps the
        // existing card and ignores the new number.
        if (overlayView != null) {
            Log.e(TAG, "CallerId already Attached!");
            return START_NOT_STICKY;
        }

        showOverlay(intent);
        // START_STICKY lets the system recreate the service with a null intent, which showOverlay
        // treats as having no number, so no card is shown.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Looks up each overlay view once by id so later updates reuse the references.
     */
    public static class CallerIdViewHolder {
        public ImageView closeButton;
        public ImageView moveButton;
        public ImageView iconView;
        public TextView nameView;
        public TextView numberView;
        public TextView addressView;
        public ProgressBar progressBar;
        public LinearLayout contentLayout;

        public CallerIdViewHolder(View view) {

            closeButton = (ImageView) view.findViewById(R.id.ivClose);
            moveButton = (ImageView) view.findViewById(R.id.ivMove);
            iconView = (ImageView) view.findViewById(R.id.ivIcon);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            contentLayout = (LinearLayout) view.findViewById(R.id.layoutContent);
            nameView = (TextView) view.findViewById(R.id.tvName);
            numberView = (TextView) view.findViewById(R.id.tvNumber);
            addressView = (TextView) view.findViewById(R.id.tvAddress);
        }
    }

}
