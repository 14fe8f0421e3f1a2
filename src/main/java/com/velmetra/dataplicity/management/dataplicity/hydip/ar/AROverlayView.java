/*
 * Draws an augmented-reality overlay: it converts each ARPoint's geographic location to
 * east-north-up coordinates relative to the current location, projects it through the rotated
 * projection matrix, and draws its bitmap at the resulting screen position. Each frame also stores
 * every drawn point's on-canvas box. onTouchEvent uses that box for hit testing, and the same box
 * decides focus: points in a horizontal band around the centre are candidates, and the one nearest
 * the centre becomes the focused site. The listener hears about selection, focus and changes in
 * the focused site's direction. The focused site is drawn at full opacity with a guide line toward
 * the centre, and the other points are drawn translucent. Nothing is drawn until
 * updateCurrentLocation supplies a location.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.location.Location;
import android.opengl.Matrix;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.RangedSite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AROverlayView extends View {
    private AROverlayViewListener listener;

    Context context;
    private Paint linePaint;
    private Paint alphaPaint;
    /**
     * A 4x4 matrix in the layout used by android.opengl.Matrix. It is replaced by reference in
     * updateRotatedProjectionMatrix, not copied.
     */
    private float[] rotatedProjectionMatrix = new float[16];
    private Location currentLocation;
    private List<ARPoint> arPoints;
    private boolean pointingDirectionUpwards;
    /**
     * Set and cleared inside onDraw, and compared with other sites by key, never by identity.
     */
    RangedSite focusedSite;

    public AROverlayView(Context context, AROverlayViewListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.arPoints = new ArrayList<>();

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3f);

        alphaPaint = new Paint();
        // 80 out of 255 is roughly 31% opacity for points that are not focused.
        int alphaAmount = 80; // between 0 and 255
        alphaPaint.setAlpha(alphaAmount);
    }

    public void setPoints(List<ARPoint> arPoints) {
        // The previously held list is emptied in place before the caller's list is adopted by
        // reference.
        this.arPoints.clear();
        invalidate();

        this.arPoints = arPoints;
        invalidate();
    }

    /**
     * Update rotation changes to arPoints
     * @param rotatedProjectionMatrix rotated
     */
    public void updateRotatedProjectionMatrix(float[] rotatedProjectionMatrix) {
        this.rotatedProjectionMatrix = rotatedProjectionMatrix;
        this.invalidate();
    }

    /**
     * Update location changes to arPoints
     * @param currentLocation location
     */
    public void updateCurrentLocation(Location currentLocation){
        this.currentLocation = currentLocation;
        this.invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit testing uses the boxes stored during the last onDraw; points that were never drawn
        // have null coordinates and are skipped. The edges are strict, so a touch exactly on an
        // edge misses. Only the first match is reported, and with no listener the touch is
        // consumed at once.
        for(ARPoint p : arPoints){
            if(p.getCanvasX() != null && p.getCanvasY() != null) {
                if (event.getX() < p.getCanvasX() + p.getCanvasWidth()
                        && event.getX() > p.getCanvasX()
                        && event.getY() < p.getCanvasY() + p.getCanvasHeight()
                        && event.getY() > p.getCanvasY()) {
                    if (listener == null) {
                        return true;
                    }
                    listener.onItemSelected(p.getDevice());
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);



        if (currentLocation == null) {
            return;
        }

        int orientation = context.getResources().getConfiguration().orientation;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();

        final int radius = 150;
        float x = 0;
        float y = 0;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.card_bkg));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextSize(60);

        //List with closest items to center view
        List<RangedSite> visibleRSites = new ArrayList<>();

        for (int i = 0; i < arPoints.size(); i++) {
            //LLA and ECEF positions
            float[] currentLocationInECEF = LocationHelper.WGS84toECEF(currentLocation);
            float[] pointInECEF = LocationHelper.WGS84toECEF(arPoints.get(i).getLocation());
            // The result is the point's offset from the viewer; multiplying it by the rotated
            // projection gives clip coordinates with w in element 3.
            float[] pointInENU = LocationHelper.ECEFtoENU(currentLocation, currentLocationInECEF, pointInECEF);

            float[] cameraCoordinateVector = new float[4];
            Matrix.multiplyMV(cameraCoordinateVector, 0, rotatedProjectionMatrix, 0, pointInENU, 0);

            // cameraCoordinateVector[2] is z, that always less than 0 to display on right position
            // if z > 0, the point will display on the opposite
            if (!(cameraCoordinateVector[2] < 0)) {
                continue;
            }

            ARPoint p = arPoints.get(i);
            p.getDevice().setCameraCoordinateVector(cameraCoordinateVector);


            if(rotation == Surface.ROTATION_90) {
                // Dividing by w gives normalized coordinates in -1..1, which are then scaled to
                // pixels. In the default branch, x/w of 0.2 on a width of 1000 gives x = 700. The
                // rotated branches swap and negate the axes to follow the display rotation.
                x = (0.5f - cameraCoordinateVector[1] / cameraCoordinateVector[3]) * canvas.getWidth();
                y = (0.5f - cameraCoordinateVector[0] / cameraCoordinateVector[3]) * canvas.getHeight();
            } else if(rotation == Surface.ROTATION_270) {
                x = (0.5f + cameraCoordinateVector[1] / cameraCoordinateVector[3]) * canvas.getWidth();
                y = (0.5f + cameraCoordinateVector[0] / cameraCoordinateVector[3]) * canvas.getHeight();
            } else {
                x = (0.5f + cameraCoordinateVector[0] / cameraCoordinateVector[3]) * canvas.getWidth();
                y = (0.5f - cameraCoordinateVector[1] / cameraCoordinateVector[3]) * canvas.getHeight();
            }

            float centerY = canvas.getHeight()/2;
            float centerX = canvas.getWidth()/2;
            //If point is close to canvas center horizontally, it is a focus candidate
            if(x > (centerX - radius) && x < (radius + centerX) && y > 0 && y < canvas.getHeight()){
                visibleRSites.add(p.getDevice());
            }

            if(p.getBitmap() != null) {
                Bitmap b = p.getBitmap();
                float indicatorTopLeftX = x;
                // The bitmap's bottom-left corner is anchored at the projected point, so the image
                // sits above it.
                float indicatorTopLeftY = y - b.getHeight();

                // The focused point is skipped here and drawn after the loop at full opacity, on
                // top of the others.
                if(focusedSite == null || !p.getDevice().getKey().equals(focusedSite.getKey())) {//Draw normal (indicators)
                    canvas.drawBitmap(b, x, y - b.getHeight(), alphaPaint);
                }

                // This stored box feeds the touch test, distanceToCenter and the focused-site
                // drawing below.
                p.setCanvasCenterX(centerX);
                p.setCanvasCenterY(centerY);
                p.setCanvasX(indicatorTopLeftX);
                p.setCanvasY(indicatorTopLeftY);
                p.setCanvasWidth((float) b.getWidth());
                p.setCanvasHeight((float) b.getHeight());
            } else {
                View v = p.getView();

            }


        }

        //Draw focused site
        if(focusedSite != null){


            // The listener sets the line's opacity on each frame.
            linePaint.setAlpha(listener.getViewsAlpha());
            linePaint.setStyle(Paint.Style.STROKE);

            boolean aboveCenter = false;
            // The flag comes from earlier frames; null means unknown and is treated as false.
            if(focusedSite.getPoint().isAboveCenter() != null){//Known direction of focused site
                aboveCenter = focusedSite.getPoint().isAboveCenter();
            }

            float lineEndY;
            if(aboveCenter){
                // The flag is true when the point's top edge is lower than the canvas centre. In
                // that case the line runs up to y = 450; otherwise it runs down to 450 px from the
                // bottom.
                lineEndY = 450;
            } else {
                lineEndY = canvas.getHeight() - 450;
            }

            Path path = new Path();

            // For example, with a height of 2000, the flag true, a box at (600,1200) of size
            // 100x100 and centre x 500, the path goes (650,1250) → (650,1050) → (500,530) →
            // (500,450).
            path.moveTo(focusedSite.getPoint().canvasX +(focusedSite.getPoint().canvasWidth /2),focusedSite.getPoint().canvasY +(focusedSite.getPoint().canvasHeight /2));//start near point
            path.lineTo(focusedSite.getPoint().canvasX +(focusedSite.getPoint().canvasWidth /2),focusedSite.getPoint().canvasY +(focusedSite.getPoint().canvasHeight /2) + ((aboveCenter) ? -200 : 220));//straight - approx on center of point
            path.lineTo(focusedSite.getPoint().canvasCenterX,lineEndY-((aboveCenter) ? -80 : 80));//Diagonal - approx on end with center
            path.lineTo(focusedSite.getPoint().canvasCenterX,lineEndY);//Title of line - end

            canvas.drawPath(path,linePaint);

            // The bitmap is drawn at its stored top-left with no paint, so at full opacity, using
            // the box from this frame or an earlier one.
            canvas.drawBitmap(focusedSite.getPoint().getBitmap(),focusedSite.getPoint().getCanvasX(),focusedSite.getPoint().getCanvasY(),null);


            // The first setting of the flag is silent. Only later flips call
            // onfocusedDirectionChange, with the new value.
            if(focusedSite.getPoint().isAboveCenter() == null){
                focusedSite.getPoint().setAboveCenter(focusedSite.getPoint().canvasY > focusedSite.getPoint().canvasCenterY);
            } else {
                if(focusedSite.getPoint().canvasY > focusedSite.getPoint().canvasCenterY){
                    if(!focusedSite.getPoint().isAboveCenter()){
                        focusedSite.getPoint().setAboveCenter(true);
                        listener.onfocusedDirectionChange(true);
                    }
                } else {
                    if(focusedSite.getPoint().isAboveCenter()){
                        focusedSite.getPoint().setAboveCenter(false);
                        listener.onfocusedDirectionChange(false);
                    }
                }
            }
        }

        // Ordering by combined horizontal and vertical distance from the centre puts the nearest
        // site last, and that site is taken as the focus.
        Collections.sort(visibleRSites, (rangedSite, t1) ->
                Float.compare(distanceToCenter(t1), distanceToCenter(rangedSite)));

        if(listener != null){
            if(!visibleRSites.isEmpty()) {//There are some visible items
                RangedSite s = visibleRSites.get(visibleRSites.size() - 1);
                // Focus changes only when the key differs. invalidate queues another frame so the
                // new site is drawn with its line. The flag is reset from the current position, so
                // no direction callback fires for the switch itself.
                if(focusedSite == null || !focusedSite.getKey().equals(s.getKey())) {//Different focus site from previous
                    focusedSite = s;
                    invalidate();
                    focusedSite.getPoint().setAboveCenter((focusedSite.getPoint().canvasY > focusedSite.getPoint().canvasCenterY));
                    listener.onItemFocused(s);
                }
            } else if(focusedSite != null) {//There arent any vis items and is some focused site
                // Also redraws, so the guide line and the full-opacity copy disappear.
                focusedSite = null;
                invalidate();
                listener.onItemFocused(null);//Set null to host
            }
        }
    }

    private static float distanceToCenter(RangedSite site) {
        if (site.getPoint() == null || !site.getPoint().hasAllCanvasPoints()) {
            return Float.MAX_VALUE;
        }
        // Manhattan distance from the canvas centre to the box's top-left corner; with centre
        // (500,1000) and box (520,940) it is 20 + 60 = 80.
        return Math.abs(site.getPoint().canvasCenterX - site.getPoint().canvasX)
                + Math.abs(site.getPoint().canvasCenterY - site.getPoint().canvasY);
    }

    public interface AROverlayViewListener {
        void onItemSelected(RangedSite site);
        void onItemFocused(RangedSite s);
        float getViewHeight();
        void onfocusedDirectionChange(boolean isUpwards);
        int getViewsAlpha();
    }
}
