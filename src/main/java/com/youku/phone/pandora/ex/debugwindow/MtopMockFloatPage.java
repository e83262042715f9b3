/*
 * Draggable floating page for choosing API mocks. It fetches a list of directories, then a file
 * list for each, and shows them as a two-level tree of City entries (directories) and Street
 * entries (files, each carrying an API name). Selecting a street asks MockController to mock that
 * API with the chosen file path and fills the two labels. Tapping the mocked row deselects it and
 * calls MockController.closeMock for that API. Network results reach the views through posted
 * Runnables, and closing the page stops DebugWindowService.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.youku.onearchdev.c.MockController;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.helper.UiUtils;
import com.youku.phone.pandora.ex.mock.HttpRequestManager;
import com.youku.phone.pandora.ex.mock.adapter.NewCityAdapter;
import com.youku.phone.pandora.ex.mock.bean.MockBranchs;
import com.youku.phone.pandora.ex.mock.bean.MockFiles;
import com.youku.phone.pandora.ex.mock.bean.node.City;
import com.youku.phone.pandora.ex.mock.bean.node.Items;
import com.youku.phone.pandora.ex.mock.bean.node.Street;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import tech.ralvevan.pandora.ui.OnViewMoveListener;
import tech.ralvevan.pandora.ui.jsonview.view.MoveInterceptLLayout;

/**
 * Mtop 接口Mock
 */
public class MtopMockFloatPage extends BaseFloatPage {
    RecyclerView cityList;
    protected WindowManager mWindowManager;

    /**
     * The current selection: both are set together on select and cleared together on cancel or in
     * confirmMock.
     */
    private City selectedCity;
    private Street selectedStreet;
    /**
     * Fallback API name for the mocked row, used only when no city and street are selected; null
     * or empty makes the tap do nothing.
     */
    private String userName;

    TextView apiNameView;
    TextView userFileView;

    @Override
    protected View onCreateView(Context context, ViewGroup rootView) {
        return LayoutInflater.from(context).inflate(R.layout.layout_activity_gitlab_mock, rootView, false);
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        MoveInterceptLLayout root = rootView.findViewById(R.id.mock_container);
        // Drags on the container shift the window by each delta, as offsets from the centred
        // gravity set in onLayoutParamsCreated.
        root.setOnViewMoveListener(new OnViewMoveListener() {
            @Override
            public void onMove(int startX, int startY, int deltaX, int deltaY) {
                getLayoutParams().x += deltaX;
                getLayoutParams().y += deltaY;

                mWindowManager.updateViewLayout(getRootView(), getLayoutParams());
            }
        });

        cityList = (RecyclerView) findViewById(R.id.city_list);
        // add divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        Drawable drawable = new ColorDrawable(Color.parseColor("#555555"));
        dividerItemDecoration.setDrawable(drawable);
        cityList.addItemDecoration(dividerItemDecoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        cityList.setLayoutManager(linearLayoutManager);

        apiNameView = (TextView) findViewById(R.id.api_name);
        userFileView = (TextView) findViewById(R.id.user_file);

        findViewById(R.id.mocked_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selection takes priority over userName. With a city, street and adapter
                // present, the adapter first drops the street's selection, then the street's API
                // name is passed to confirmMock.
                if(selectedCity != null && selectedStreet != null && cityAdapter != null){
                    cityAdapter.deselectStreet(selectedCity, selectedStreet);
                    confirmMock(selectedStreet.getSubName());
                }else if(!TextUtils.isEmpty(userName)) {
                    confirmMock(userName);
                }
            }
        });
        findViewById(R.id.mock_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView reload = (TextView) findViewById(R.id.refresh);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload repeats the whole fetch and builds a fresh adapter once it completes.
                loadCities();
            }
        });
        // Sizes the refresh button's drawable to the pandora_size_16 dimension.
        UiUtils.setDrawableSize(getResources().getDimensionPixelSize(R.dimen.pandora_size_16), reload);
        loadCities();
    }

    /**
     * Intercept the Back key
     *
     * @return true if intercepted, otherwise false
     */
    @Override
    protected boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onHomeKeyPress() {
        finish();
    }

    @Override
    public void onRecentAppKeyPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        closeWindow();
        super.finish();
    }

    private void closeWindow() {
        Context context = getContext();
        Intent intent = new Intent(context, DebugWindowService.class);
        context.stopService(intent);
    }

    @Override
    protected void onLayoutParamsCreated(WindowManager.LayoutParams params) {
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onCreate(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Null until the first load finishes; the mocked-row handler checks it before use.
     */
    NewCityAdapter cityAdapter;
    /**
     * Resets the selection fields and both labels, then asks MockController to stop mocking the
     * given API.
     */
    private void confirmMock(String mtopApi) {
        // clean
        selectedCity = null;
        selectedStreet = null;
        userName = null;
        apiNameView.setText("");
        userFileView.setText("");

        MockController.closeMock(mtopApi);
    }

    private void loadCities() {
        HttpRequestManager.fetchDirectories(new HttpRequestManager.RequestFinishListener() {
            @Override
            public void finish(MockBranchs branchs) {
                // A failed or empty directory fetch returns early and leaves the list as it was.
                if (branchs == null || branchs.directories == null) {
                    return;
                }
                Items mockItems = new Items("列表");
                int size = branchs.directories.size();
                // The latch holds one count per directory. Each file request counts down exactly
                // once, on failure or after its response, parse errors included, because countDown
                // follows the try/catch. For example, three directories start the latch at 3, and
                // await releases when it reaches 0.
                CountDownLatch countDownLatch = new CountDownLatch(size);
                for (int i = 0; i < branchs.directories.size(); i++) {
                    final String directory = branchs.directories.get(i);
                    // The URL is baseUrl, directory and FILE_NAME joined as-is, with no separator
                    // added here.
                    HttpRequestManager.request(HttpRequestManager.baseUrl + directory + HttpRequestManager.FILE_NAME, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            countDownLatch.countDown();
                            Log.d("countDownLatch", countDownLatch.getCount() + "");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Each directory becomes a City whose children are Streets built from
                            // each file's name and api; every street keeps a parent link back to
                            // its city.
                            City city = new City(directory);
                            try {
                                String bodyString = response.body().string();
                                MockFiles files = JSON.parseObject(bodyString, MockFiles.class);
                                for (int i = 0; i < files.files.size(); i++) {
                                    Street street = new Street(files.files.get(i).name, files.files.get(i).api);
                                    street.parent = city;
                                    city.addChild(street);
                                }

                                // The city is added only after all of its files parse. A failure
                                // anywhere drops that whole directory from the list, but the latch
                                // is still counted down.
                                mockItems.addChild(city);
                                mockItems.open();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                Log.d("MtopMockFloatPage", "user:" + directory);
                            }

                            Log.d("countDownLatch", countDownLatch.getCount() + "");
                            countDownLatch.countDown();
                        }
                    });
                }
                try {
                    // Blocks the thread running this callback until every file request is done; if
                    // interrupted, the adapter is built from whichever cities were added so far.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                cityAdapter = new NewCityAdapter(getContext(), mockItems);
                cityAdapter.setOnItemSelectListener(new NewCityAdapter.onItemSelectListener() {

                    @Override
                    public void onItemCanceled(City city, Street street) {
                        // Field and view updates are posted to the root view so they run on the UI
                        // thread.
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                selectedCity = null;
                                selectedStreet = null;
                                apiNameView.setText("");
                                userFileView.setText("");
                                cityAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onItemSelected(City city, Street street, String userFilePath) {
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                // 设置mock文件路径
                                MockController.tryMockMtop(street.getSubName(), userFilePath);
                                cityAdapter.notifyDataSetChanged();
                                selectedCity = city;
                                selectedStreet = street;
                                apiNameView.setText(street.getSubName());
                                userFileView.setText(city.getName() + "--" + street.getName());
                            }
                        });
                    }
                });
                // RecyclerView must be changed on the UI thread, so attaching the adapter is
                // posted there.
                MtopMockFloatPage.this.post(new Runnable() {
                    @Override
                    public void run() {
                        cityList.setAdapter(cityAdapter);
                    }
                });
            }

        }
        );
    }
}
