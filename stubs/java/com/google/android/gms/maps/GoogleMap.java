/*
 * Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap, for a host whose map
 * renderer can't run here. The map keeps its camera, map type, UI settings, markers, polylines,
 * circles and tile overlays; it fires its camera listeners (on the main thread, after the change,
 * as the real map does) when the camera moves by call or by drag; it asks each tile overlay's
 * TileProvider, on worker threads, for the tiles of the visible region at the camera's whole zoom
 * level; and its view (made by SupportMapFragment) draws a plain background for the map type with
 * the tiles and shapes on top, and reports taps and long presses.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /** The older single camera listener, called once the camera has changed. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;
    private static final int MAX_KEPT_TILES = 256;
    private static final ExecutorService tileWorkers = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "map-tiles");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<TileLayer> tileLayers = new CopyOnWriteArrayList<>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private volatile int mapType = MAP_TYPE_NORMAL;
    private volatile boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private MapSurface surface;

    GoogleMap() {
    }

    View createView(Context context) {
        surface = new MapSurface(context);
        return surface;
    }

    void destroyView() {
        surface = null;
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        MapSurface view = surface;
        return view == null
                ? new Projection(camera.target, camera.zoom, 0, 0, 1.0f)
                : new Projection(camera.target, camera.zoom, view.getWidth(), view.getHeight(),
                        view.getResources().getDisplayMetrics().density);
    }

    public final void moveCamera(CameraUpdate update) {
        changeCamera(update.change.apply(camera));
    }

    /** The stand-in has no animation: the camera takes the new position at once. */
    public final void animateCamera(CameraUpdate update) {
        changeCamera(update.change.apply(camera));
    }

    private void changeCamera(CameraPosition position) {
        camera = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)), 0, 0);
        redraw();
        handler.post(() -> {
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            }
            if (cameraMoveListener != null) {
                cameraMoveListener.onCameraMove();
            }
            cameraIdle();
        });
    }

    private void cameraIdle() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
        requestTiles();
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Shows the newest last-known fix of Android's LocationManager as a dot. */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerHost);
        markers.add(marker);
        redraw();
        return marker;
    }

    /** A marker's info window opens on the map's surface, as a tap on the marker opens it. */
    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void showInfoWindow(Marker marker) {
            if (surface != null) {
                surface.showInfoWindow(marker);
            }
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (surface != null && surface.infoWindowMarker == marker) {
                surface.hideInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return surface != null && surface.infoWindowMarker == marker;
        }

        @Override
        public void remove(Marker marker) {
            hideInfoWindow(marker);
            markers.remove(marker);
            redraw();
        }
    };

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, this::redraw);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles, this::redraw);
        circles.add(circle);
        redraw();
        return circle;
    }

    public final TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileLayer layer = new TileLayer(options.getTileProvider());
        layer.overlay = new TileOverlay(options, layer::clear);
        tileLayers.add(layer);
        requestTiles();
        return layer.overlay;
    }

    /** Removes every marker, polyline, circle and tile overlay. */
    public final void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        tileLayers.clear();
        if (surface != null) {
            surface.hideInfoWindow();
        }
        redraw();
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    private void redraw() {
        MapSurface view = surface;
        if (view != null) {
            view.postInvalidate();
        }
    }

    /** Asks every visible tile overlay for the tiles in view that it does not hold yet. */
    private void requestTiles() {
        MapSurface view = surface;
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        TileGrid grid = new TileGrid(getProjection(), camera.zoom, view.getWidth(), view.getHeight());
        for (TileLayer layer : tileLayers) {
            if (layer.overlay.isVisible()) {
                for (int y = grid.top; y <= grid.bottom; y++) {
                    for (int x = grid.left; x <= grid.right; x++) {
                        layer.request(Math.floorMod(x, grid.count), y, grid.zoom);
                    }
                }
            }
        }
    }

    /** The tiles at the camera's whole zoom level that cover a view; x may run past the world's edge. */
    private static final class TileGrid {
        final int zoom;
        final int count;
        final double size;
        final int left;
        final int right;
        final int top;
        final int bottom;

        TileGrid(Projection projection, float cameraZoom, int width, int height) {
            zoom = (int) Math.floor(cameraZoom);
            count = 1 << zoom;
            size = projection.worldSize() / count;
            left = (int) Math.floor(projection.left() / size);
            right = (int) Math.floor((projection.left() + width - 1) / size);
            top = Math.max(0, (int) Math.floor(projection.top() / size));
            bottom = Math.min(count - 1, (int) Math.floor((projection.top() + height - 1) / size));
        }
    }

    /**
     * The tiles of one overlay, keyed "zoom/x/y" and kept as decoded bitmaps (null where the
     * provider has no tile). Touched on the main thread only; the provider runs on a worker.
     */
    private final class TileLayer {
        final TileProvider provider;
        TileOverlay overlay;
        final Map<String, Bitmap> tiles = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                return size() > MAX_KEPT_TILES;
            }
        };
        final Set<String> pending = new HashSet<>();
        int generation;

        TileLayer(TileProvider provider) {
            this.provider = provider;
        }

        void request(final int x, final int y, final int zoom) {
            final String key = zoom + "/" + x + "/" + y;
            if (tiles.containsKey(key) || !pending.add(key)) {
                return;
            }
            final int asked = generation;
            tileWorkers.execute(() -> {
                Tile tile = null;
                try {
                    tile = provider.getTile(x, y, zoom);
                } finally {
                    final Tile answer = tile;
                    handler.post(() -> {
                        if (asked != generation) {
                            return;
                        }
                        pending.remove(key);
                        // null: no tile for now; it is asked for again when the camera next settles.
                        if (answer != null) {
                            tiles.put(key, answer.data == null ? null
                                    : BitmapFactory.decodeByteArray(answer.data, 0, answer.data.length));
                            redraw();
                        }
                    });
                }
            });
        }

        void clear() {
            generation++;
            tiles.clear();
            pending.clear();
            redraw();
            requestTiles();
        }
    }

    /** The map's view: draws the map and turns touches into clicks, long clicks and drags. */
    private final class MapSurface extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final float density;
        private final GestureDetector gestures;
        private boolean dragging;
        private Marker infoWindowMarker;
        private View infoWindow;

        MapSurface(Context context) {
            super(context);
            setWillNotDraw(false);
            density = getResources().getDisplayMetrics().density;
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    tap(e.getX(), e.getY());
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (mapLongClickListener != null) {
                        mapLongClickListener.onMapLongClick(pointAt(e.getX(), e.getY()));
                    }
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (!dragging) {
                        dragging = true;
                        if (cameraMoveStartedListener != null) {
                            cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                        }
                    }
                    Projection projection = getProjection();
                    camera = new CameraPosition(projection.fromScreenLocation(
                            new Point(Math.round(getWidth() / 2f + dx), Math.round(getHeight() / 2f + dy))),
                            camera.zoom, 0, 0);
                    if (cameraMoveListener != null) {
                        cameraMoveListener.onCameraMove();
                    }
                    invalidate();
                    requestLayout();
                    return true;
                }
            });
        }

        private LatLng pointAt(float x, float y) {
            return getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y)));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            gestures.onTouchEvent(event);
            int action = event.getActionMasked();
            if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                dragging = false;
                cameraIdle();
            }
            return true;
        }

        /** A tap on a marker opens its info window from the adapter; elsewhere it is a map click. */
        private void tap(float x, float y) {
            Projection projection = getProjection();
            for (Marker marker : markers) {
                Point at = projection.toScreenLocation(marker.getPosition());
                if (Math.hypot(at.x - x, at.y - 24 * density - y) < 24 * density) {
                    showInfoWindow(marker);
                    return;
                }
            }
            hideInfoWindow();
            if (mapClickListener != null) {
                mapClickListener.onMapClick(pointAt(x, y));
            }
        }

        void showInfoWindow(final Marker marker) {
            hideInfoWindow();
            if (infoWindowAdapter == null) {
                return;
            }
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window != null) {
                window.setOnClickListener(v -> {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                    }
                });
                infoWindowMarker = marker;
                infoWindow = window;
                addView(window, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        void hideInfoWindow() {
            if (infoWindow != null) {
                removeView(infoWindow);
                infoWindow = null;
                infoWindowMarker = null;
            }
        }

        /** The info window sits centred above its marker's pin. */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (infoWindow != null) {
                Point at = getProjection().toScreenLocation(infoWindowMarker.getPosition());
                int x = at.x - infoWindow.getMeasuredWidth() / 2;
                int y = at.y - Math.round(32 * density) - infoWindow.getMeasuredHeight();
                infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), y + infoWindow.getMeasuredHeight());
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            handler.post(GoogleMap.this::cameraIdle);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(background(mapType));
            Projection projection = getProjection();
            drawTiles(canvas, projection);

            List<Object> shapes = new ArrayList<>(circles);
            shapes.addAll(polylines);
            shapes.sort((a, b) -> Float.compare(zIndex(a), zIndex(b)));
            for (Object shape : shapes) {
                if (shape instanceof Circle) {
                    drawCircle(canvas, projection, (Circle) shape);
                } else {
                    drawPolyline(canvas, projection, (Polyline) shape);
                }
            }
            for (Marker marker : markers) {
                drawPin(canvas, projection.toScreenLocation(marker.getPosition()));
            }
            if (myLocationEnabled) {
                drawMyLocation(canvas, projection);
            }
        }

        private int background(int type) {
            switch (type) {
                case MAP_TYPE_NORMAL: return Color.rgb(242, 239, 233);
                case MAP_TYPE_SATELLITE: return Color.rgb(38, 52, 38);
                case MAP_TYPE_TERRAIN: return Color.rgb(229, 222, 200);
                case MAP_TYPE_HYBRID: return Color.rgb(52, 60, 52);
                default: return Color.WHITE;
            }
        }

        private float zIndex(Object shape) {
            return shape instanceof Circle ? ((Circle) shape).getZIndex() : ((Polyline) shape).getZIndex();
        }

        private void drawTiles(Canvas canvas, Projection projection) {
            List<TileLayer> layers = new ArrayList<>(tileLayers);
            layers.sort((a, b) -> Float.compare(a.overlay.getZIndex(), b.overlay.getZIndex()));
            TileGrid grid = new TileGrid(projection, camera.zoom, getWidth(), getHeight());
            for (TileLayer layer : layers) {
                if (!layer.overlay.isVisible()) {
                    continue;
                }
                for (int y = grid.top; y <= grid.bottom; y++) {
                    for (int x = grid.left; x <= grid.right; x++) {
                        Bitmap bitmap = layer.tiles.get(grid.zoom + "/" + Math.floorMod(x, grid.count) + "/" + y);
                        if (bitmap != null) {
                            // Whole pixels, so that neighbouring tiles meet without a seam.
                            canvas.drawBitmap(bitmap, null, new RectF(
                                    (float) Math.floor(x * grid.size - projection.left()),
                                    (float) Math.floor(y * grid.size - projection.top()),
                                    (float) Math.floor((x + 1) * grid.size - projection.left()),
                                    (float) Math.floor((y + 1) * grid.size - projection.top())), paint);
                        }
                    }
                }
            }
        }

        private void drawCircle(Canvas canvas, Projection projection, Circle circle) {
            if (!circle.isVisible()) {
                return;
            }
            Point center = projection.toScreenLocation(circle.getCenter());
            double metresPerPixel = Math.cos(Math.toRadians(circle.getCenter().latitude)) * 2 * Math.PI * 6378137.0
                    / projection.worldSize();
            float radius = (float) (circle.getRadius() / metresPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(center.x, center.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(center.x, center.y, radius, paint);
        }

        private void drawPolyline(Canvas canvas, Projection projection, Polyline polyline) {
            if (!polyline.isVisible() || polyline.getPoints().isEmpty()) {
                return;
            }
            Path path = new Path();
            boolean first = true;
            for (LatLng point : polyline.getPoints()) {
                Point at = projection.toScreenLocation(point);
                if (first) {
                    path.moveTo(at.x, at.y);
                    first = false;
                } else {
                    path.lineTo(at.x, at.y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polyline.getWidth());
            paint.setColor(polyline.getColor());
            canvas.drawPath(path, paint);
        }

        private void drawPin(Canvas canvas, Point at) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(219, 68, 55));
            canvas.drawCircle(at.x, at.y - 24 * density, 10 * density, paint);
            paint.setStrokeWidth(3 * density);
            canvas.drawLine(at.x, at.y - 24 * density, at.x, at.y, paint);
        }

        private void drawMyLocation(Canvas canvas, Projection projection) {
            LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            try {
                for (String provider : manager.getProviders(true)) {
                    Location fix = manager.getLastKnownLocation(provider);
                    if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                        newest = fix;
                    }
                }
            } catch (SecurityException noPermission) {
                return;
            }
            if (newest != null) {
                Point at = projection.toScreenLocation(new LatLng(newest.getLatitude(), newest.getLongitude()));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(at.x, at.y, 9 * density, paint);
                paint.setColor(Color.rgb(66, 133, 244));
                canvas.drawCircle(at.x, at.y, 7 * density, paint);
            }
        }
    }
}
