package com.velmetra.dataplicity.management.dataplicity.hydip.ar;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.RangedSite;

/**
 * A point in an augmented view: a geographic location plus the canvas position, bitmap or view
 * used to draw it, and an optional ranged site it stands for.
 */
public class ARPoint {

    // Name of the point. Displayed in AugmentedView
    String name;

    // Location of the point, longitude, latitude and altitude
    Location location;

    // Loaded bitmap
    Bitmap bitmap;
    // Loaded view
    View view;

    // Coordinates of the point on the Canvas
    Float canvasX, canvasY, canvasWidth, canvasHeight, canvasCenterX, canvasCenterY;

    /**
     * Null until a position has been set; a boxed Boolean so "not yet computed" can be told apart
     * from false.
     */
    Boolean isAboveCenter;

    RangedSite device;

    /**
     * Width and height are not checked, so a point can pass this test while its size is still
     * null.
     */
    public boolean hasAllCanvasPoints(){
        if(canvasX == null
                || canvasY == null
                || canvasCenterX == null
                || canvasCenterY == null)
            return false;
        return true;
    }

    public RangedSite getDevice() {
        return device;
    }

    public void setDevice(RangedSite device) {
        this.device = device;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public View getView() {
        return view;
    }

    /**
     * Create a new Point at the given Location, its name is given by name
     * @param name Name of the point
     * @param lat Latitude
     * @param lon Longitude
     * @param alt Altitude
     */
    public ARPoint(String name, double lat, double lon, double alt) {
        this.name = name;
        // The provider string only labels the Location; latitude, longitude and altitude are set
        // right after, and bearing or accuracy stay unset.
        location = new Location("ARPoint");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(alt);
    }

    /**
     * Set the view
     * @param view View to set
     */
    public void setView(View view) {
        this.view = view;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public Float getCanvasX() {
        return canvasX;
    }

    public void setCanvasX(Float canvasX) {
        this.canvasX = canvasX;
    }

    public Float getCanvasY() {
        return canvasY;
    }

    public void setCanvasY(Float canvasY) {
        this.canvasY = canvasY;
    }

    public Float getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(Float canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public Float getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(Float canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public Float getCanvasCenterX() {
        return canvasCenterX;
    }

    public void setCanvasCenterX(Float canvasCenterX) {
        this.canvasCenterX = canvasCenterX;
    }

    public Float getCanvasCenterY() {
        return canvasCenterY;
    }

    public void setCanvasCenterY(Float canvasCenterY) {
        this.canvasCenterY = canvasCenterY;
    }

    /**
     * May return null if setAboveCenter was never called, so unboxing it directly can throw.
     */
    public Boolean isAboveCenter() { return isAboveCenter; }

    public void setAboveCenter(Boolean flag) { isAboveCenter = flag; }
}
