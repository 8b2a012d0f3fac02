/*
 * Shows dispatched bills as markers on a Baidu map, lets the driver set their delivery order by
 * tapping markers or list rows, and uploads that order. loadBills filters the shared EnvData list
 * and refreshMarkers redraws it, numbering bills that already carry an order. In selection mode,
 * MarkerClickListener and ScheduleItemClickListener call selectBill, which hands out the next
 * number and redraws. Each marker's z-index is its allBills position, and refreshMarkers resets
 * the shared markerIcons, selectedBills and confirmedCount. The confirm button uploads through
 * ScheduleUploadTask only once every bill is numbered, while a LocationClient writes the current
 * position into EnvData.
 */
package cn.cyroza.logistics.bill;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.activities.MainActivity;
import cn.cyroza.logistics.adapter.BillScheduleAdapter;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.JBillMessage;
import cn.cyroza.logistics.net.DensityUtil;
import cn.cyroza.logistics.service.LocationService;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ScheduleMapFragment extends Fragment implements
        OnClickListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private BroadcastReceiver receiver;
    Button showMapChangeButton;
    protected MainActivity mainActivity;
    /**
     * Number of numbered markers. Each numbered position enters markerIcons once, so this equals
     * markerIcons.size() and stays at most allBills.size().
     */
    private int confirmedCount;
    private Button confirmButton;
    ListView scheduleList;
    TextView changeLabel;
    /**
     * Plain icon for bills that have no number yet.
     */
    BitmapDescriptor redMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_mark_bigred);
    BitmapDescriptor greenMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_mark_green);
    LocationClient locationClient;
    public MyLocationListener locationListener = new MyLocationListener();
    /**
     * Cleared on the first fix so the map is centered on the driver only once.
     */
    private boolean firstLocation = true;
    /**
     * DISPATCHED bills in EnvData list order; a position here is both a marker's z-index and a
     * markerIcons key.
     */
    List<JBillMessage> allBills = new ArrayList<JBillMessage>();
    /**
     * Bills that already had an order at the last refresh; ScheduleUploadTask adds the newly
     * submitted ones.
     */
    List<JBillMessage> confirmedBills = new ArrayList<JBillMessage>();
    /**
     * Bills picked in the current round, in pick order; the upload sends their values in this
     * order.
     */
    List<JBillMessage> selectedBills = new ArrayList<JBillMessage>();
    @SuppressLint("UseSparseArrays")
    private Map<Integer, BitmapDescriptor> markerIcons = new HashMap<Integer, BitmapDescriptor>();
    /**
     * While true, marker taps number bills through selectBill.
     */
    boolean isSelecting = false;
    RelativeLayout titleLayout;
    /**
     * List rows for the change view; the item listener treats rows past assignedBills.size() as
     * unassigned bills.
     */
    List<JBillMessage> assignedBills = new ArrayList<JBillMessage>();
    List<JBillMessage> unassignedBills = new ArrayList<JBillMessage>();

    @SuppressLint("ValidFragment")
    public ScheduleMapFragment() {
        super();
    }

    /**
     * Finds the views and sends every button to onClick before setup. initMap must come after the
     * lookups because refreshMarkers writes to confirmButton, and initLocation needs the baiduMap
     * set in initMap.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_showmap, container,
                false);
        mapView = (MapView) view.findViewById(R.id.bmapView);
        scheduleList = (ListView) view.findViewById(R.id.lstSchedul);
        titleLayout = (RelativeLayout) view
                .findViewById(R.id.layoutSchedulTitle);
        confirmButton = (Button) view.findViewById(R.id.btnSchedulSure);
        changeLabel = (TextView) view
                .findViewById(R.id.lblSchedulChange);
        changeLabel.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        view.findViewById(R.id.btnSchedul).setOnClickListener(this);
        view.findViewById(R.id.btnSchedulCancle).setOnClickListener(this);
        showMapChangeButton = (Button) view
                .findViewById(R.id.btnShowMapChange);
        showMapChangeButton.setOnClickListener(this);
        // The receiver is created and registered here, once, and unregistered in onDestroy.
        initReceiver();
        initMap();
        initLocation();
        return view;
    }

    /**
     * The host is cast to MainActivity, so attaching to any other activity throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    /**
     * Routes the bill-for-map action to MapReceiver, which calls loadBills.
     */
    private void initReceiver() {
        receiver = new MapReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(EnvData.ACTION_MESSAGE_BILL_FORMAP);
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * baiduMap must be set before loadBills, because refreshMarkers clears and draws on it; the
     * zoom level is fixed at 14.
     */
    private void initMap() {

        baiduMap = mapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
        loadBills();
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
    }

    /**
     * Gives the bill at this allBills position the next number and redraws all markers; an already
     * numbered position is ignored, so no bill gets two numbers. Example: with 2 bills already
     * ordered, confirmedCount is 2, the first pick is labeled 3 and the button ends in "3/total)".
     * The bill is appended to selectedBills, which fixes its place in the upload.
     */
    @SuppressWarnings("deprecation")
    final void selectBill(int index){
        if (!markerIcons.containsKey(index)) {
            JBillMessage bill=allBills.get(index);
            BitmapDrawable bd = new BitmapDrawable(getResources(), BitmapFactory
                    .decodeResource(getResources(), R.drawable.ic_mark_red));
            Bitmap bm = createNumberedMarker(bd.getBitmap(),
                    (++confirmedCount) + "");
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromBitmap(bm);
            markerIcons.put(index, bitmapDescriptor);
            selectedBills.add(bill);
            confirmButton.setText(getResources().getString(
                    R.string.confirm)
                    + confirmedCount
                    + "/" + allBills.size() + ")");
            // The overlays are rebuilt from scratch in two passes: numbered markers first, then
            // the plain ones.
            baiduMap.clear();

            // the z-index of each marker holds the bill's position in allBills
            for (int i = 0; i < allBills.size(); i++) {
                bill = allBills.get(i);
                if(!markerIcons.containsKey(i)){
                    continue;
                }
                bitmapDescriptor=markerIcons.get(i);
                OverlayOptions option = new MarkerOptions()
                        .position(
                                new LatLng(bill.getWd(), bill
                                        .getJd()))
                        .icon(bitmapDescriptor).zIndex(i);
                baiduMap.addOverlay(option);
            }
            // Second pass: bills still without a number get redMarkerIcon.
            for (int i = 0; i < allBills.size(); i++) {
                bill = allBills.get(i);
                if (markerIcons.containsKey(i)) {
                    continue;
                }
                bitmapDescriptor = redMarkerIcon;
                OverlayOptions option = new MarkerOptions()
                        .position(
                                new LatLng(bill.getWd(), bill
                                        .getJd()))
                        .icon(bitmapDescriptor).zIndex(i);
                baiduMap.addOverlay(option);
            }

        }
    }

    /**
     * Scales bm to 30x31 dp and draws number in white bold near the top right. The text starts 20 dp
     * left of the right edge with its baseline 15 dp down. At density 2.0 that is x = 60 - 40 = 20
     * px and y = 30 px. The text size of 18 is in raw pixels, not dp.
     */
    private Bitmap createNumberedMarker(Bitmap bm, String number) {
        int sourceWidth = bm.getWidth();
        int sourceHeight = bm.getHeight();
        int width = DensityUtil.dipToPx(getActivity(), 30);
        int height = DensityUtil.dipToPx(getActivity(), 31);
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width / sourceWidth);
        float scaleHeight = ((float) height / sourceHeight);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                bm.getHeight(), matrix, true);
        // ARGB_8888 keeps an alpha channel, so pixels the scaled image leaves transparent stay
        // transparent.
        Bitmap result = Bitmap
                .createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // The matrix already scaled the image to about width by height, so one rectangle serves as
        // both source and destination.
        Rect src = new Rect(0, 0, width, height);
        canvas.drawBitmap(resizeBitmap, src, src, paint);
        Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DEV_KERN_TEXT_FLAG);
        countPaint.setColor(Color.WHITE);
        countPaint.setTextSize(18);
        countPaint.setTypeface(Typeface.DEFAULT_BOLD);
        int leftPadding = DensityUtil.dipToPx(getActivity(), 20);
        int topPadding = DensityUtil.dipToPx(getActivity(), 15);
        canvas.drawText(number, resizeBitmap.getWidth() - leftPadding,
                topPadding, countPaint);
        return result;
    }

    /**
     * Turns on the map's own-location layer and starts the client with GPS on and bd09ll
     * coordinates, Baidu's latitude/longitude system. The scan span is 1000 * 60 * 2 = 120000 ms,
     * one fix every two minutes, and each fix goes to locationListener.
     */
    private void initLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000 * 60 * 2);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Rebuilds allBills, keeping only bills whose getYdzt() is "DISPATCHED", then redraws. It runs
     * from initMap at start and on each bill-for-map broadcast. If no dispatched bill is left,
     * LocationService is stopped. Picks of the current round are lost, since refreshMarkers resets
     * them.
     */
    public void loadBills() {
        List<JBillMessage> messages = EnvData.getAllBillList();
        allBills.clear();
        if(messages.size()>0){
            for(int i=0;i<messages.size();i++){
                JBillMessage message=messages.get(i);
                if("DISPATCHED".equals(message.getYdzt())){
                    allBills.add(message);
                }
            }
        }
        if (allBills.size() == 0) {
            getActivity().stopService(new Intent(getActivity(),
                    LocationService.class));
        }
        refreshMarkers();
    }

    /**
     * Resets all selection state and draws one marker per bill. A bill with a non-null getOrder()
     * gets the ic_mark_red image labeled with that order string (not with the count) and counts as
     * confirmed; any other bill gets redMarkerIcon. Example: 4 bills, one with order "1", gives
     * confirmedCount 1 and a button ending in "1/4)".
     */
    @SuppressWarnings("deprecation")
    private void refreshMarkers() {
        confirmedBills.clear();
        baiduMap.clear();
        markerIcons.clear();
        selectedBills.clear();
        confirmedCount = 0;
        for (int i = 0; i < allBills.size(); i++) {
            JBillMessage bill = allBills.get(i);
            BitmapDescriptor bitmapDescriptor;
            if (bill.getOrder() != null) {
                BitmapDrawable bd = new BitmapDrawable(getResources(), BitmapFactory
                        .decodeResource(getResources(), R.drawable.ic_mark_red));
                Bitmap bm = createNumberedMarker(bd.getBitmap(),
                        bill.getOrder());
                confirmedCount++;
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bm);
                confirmedBills.add(bill);
                markerIcons.put(i, bitmapDescriptor);
            }
            baiduMap.addOverlay(new MarkerOptions().position(new LatLng(bill.getWd(), bill.getJd()))
                    .icon(markerIcons.containsKey(i) ? markerIcons.get(i) : redMarkerIcon).zIndex(i));
        }
        confirmButton.setText(getResources().getString(
                R.string.confirm)
                + confirmedCount
                + "/" + allBills.size() + ")");
    }

    public class MyLocationListener implements BDLocationListener {

        /**
         * Stores each fix in EnvData as strings, moves the own-location dot, and centers the map
         * on the first fix only. A null mapView means onDestroy has run, so a later fix is dropped
         * before it touches the map.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            System.out.println("========onReceiveLocation==============");
            if (location == null || mapView == null) {
                return;
            } else {
                EnvData.setLatitude(location.getLatitude()+"");
                EnvData.setLongitude(location.getLongitude()+"");
            }

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            if (firstLocation) {
                firstLocation = false;
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                        location.getLongitude())));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The location client is started again if it is not running when the fragment resumes.
        mapView.onResume();

        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Location updates stop and the receiver is unregistered before the map view is destroyed,
        // so neither a fix nor a broadcast reaches a destroyed map.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        getActivity().unregisterReceiver(receiver);
        mapView.onDestroy();
        // Nulling mapView makes onReceiveLocation return early for any callback that still
        // arrives.
        mapView = null;
        super.onDestroy();
        redMarkerIcon.recycle();
        greenMarkerIcon.recycle();
    }

    /**
     * Handles five buttons: schedule enters selection mode, cancel leaves it, the change label and
     * show-map button toggle the list, and confirm uploads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSchedulSure: {
                // Upload only when every bill is numbered and at least one was picked this round;
                // the nonempty selection also guarantees each joined string ends with a comma to
                // strip.
                if ((confirmedCount == allBills.size())
                        && selectedBills.size() > 0) {
                    try {
                        // Joins getYdh(), getGsdm() and getThd() of each picked bill with commas
                        // in pick order; two bills give "a,b," and subSequence below cuts the last
                        // comma.
                        String legNos="",gsdms="",thds="";
                        for(int i=0;i<selectedBills.size();i++){
                            JBillMessage message=selectedBills.get(i);
                            legNos+=message.getYdh()+",";
                            gsdms+=message.getGsdm()+",";
                            thds+=message.getThd()+",";
                        }
                        TelephonyManager tm = (TelephonyManager) this
                                .getActivity().getSystemService(
                                        this.getActivity().TELEPHONY_SERVICE);
                        JSONObject params = new JSONObject();
                        params.put("jkId", "mtms001");
                        params.put("mkId", "1010");
                        params.put("sjId", System.currentTimeMillis() + "");
                        params.put("snId",
                                tm.getDeviceId());
                        params.put("phone", EnvData.getjUser(getActivity()).getPhone());
                        params.put("appVersion",EnvData.getVersionName(getActivity()));
                        params.put("driverId",EnvData.getjUser(getActivity()).getId());
                        params.put("legNos", legNos.subSequence(0, legNos.length()-1));
                        params.put("gsdms", gsdms.subSequence(0, gsdms.length()-1));
                        params.put("thds", thds.subSequence(0, thds.length()-1));
                        // The JSON text is the request body, posted to the URL from
                        // EnvData.getSCHEDUL_URL.
                        new ScheduleUploadTask(this,
                                this.getActivity(), params.toString())
                                .execute(EnvData.getSCHEDUL_URL(getActivity()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // At least one bill still has no number.
                    if (confirmedCount < allBills.size()) {
                        Toast.makeText(
                                getActivity(),
                                getResources().getString(
                                        R.string.no_schedule),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Reached when every bill is numbered but nothing was picked this round;
                        // the markers are reset before the error toast.
                        selectedBills.clear();
                        refreshMarkers();
                        Toast.makeText(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.schedule_error_again_schedule),
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            // Cancel drops this round's picks by redrawing from stored orders and leaves selection
            // mode.
            case R.id.btnSchedulCancle:
                refreshMarkers();
                isSelecting = false;
                titleLayout.setVisibility(View.VISIBLE);
                scheduleList.setVisibility(View.GONE);
                break;
            // Both lists are cleared even when the list is being hidden. When it opens, they are
            // rebuilt in allBills order: bills with a stored order, then picked bills without one,
            // then all others. Example: A has order 1, B is picked, C is neither, which gives
            // assigned [A, B], unassigned [C], and row 2 is C.
            case R.id.lblSchedulChange: {
                assignedBills.clear();
                unassignedBills.clear();
                if (View.GONE == scheduleList.getVisibility()) {
                    scheduleList.setVisibility(View.VISIBLE);
                    for (int i = 0; i < allBills.size(); i++) {
                        JBillMessage bill = allBills.get(i);
                        if (bill.getOrder() != null) {
                            assignedBills.add(bill);
                        }
                    }
                    for (int i = 0; i < allBills.size(); i++) {
                        JBillMessage bill = allBills.get(i);
                        if (selectedBills.contains(bill)) {
                            if (bill.getOrder() == null) {
                                assignedBills.add(bill);
                            }
                            continue;
                        }
                        if (!selectedBills.contains(bill)
                                && bill.getOrder() == null) {
                            unassignedBills.add(bill);
                            continue;
                        }
                    }
                    // A new adapter and item listener are made each time the list opens, so both
                    // see the freshly built lists.
                    BillScheduleAdapter adapter = new BillScheduleAdapter(
                            getActivity(), assignedBills, unassignedBills);
                    scheduleList.setAdapter(adapter);
                    scheduleList.setOnItemClickListener(
                            new ScheduleItemClickListener(this, adapter));
                } else {
                    scheduleList.setVisibility(View.GONE);
                }
                break;
            }
            // Selection mode starts only while EnvData says an order is needed; after a successful
            // upload the flag is false and this button does nothing.
            case R.id.btnSchedul:
                if (EnvData.isNeedOrder()) {
                    selectedBills.clear();
                    isSelecting = true;
                    titleLayout.setVisibility(View.GONE);
                    changeLabel.setVisibility(View.VISIBLE);
                    scheduleList.setVisibility(View.GONE);
                }
                break;
            // Only toggles visibility; the list keeps its last adapter, for example the submitted
            // bills after an upload.
            case R.id.btnShowMapChange: {
                if (View.GONE == scheduleList.getVisibility()) {
                    scheduleList.setVisibility(View.VISIBLE);
                } else {
                    scheduleList.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
