/*
 * Shows a two-level list of City rows with their Street children, and turns a tap on a Street into
 * either fetching a mock file or closing its mock. Selecting a Street issues a GET built from the
 * parent City's name and the Street's name. Only after a successful response is the Street marked
 * selected, remembered in selectedStreet and reported with the body to onItemSelectListener.
 * Tapping the selected Street again clears it, passes its sub-name to MockController.closeMock and
 * reports a cancel. Holders are registered per view type, and bind reflects each node's open or
 * selected flag.
 */
package com.youku.phone.pandora.ex.mock.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.youku.onearchdev.c.MockController;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.mock.HttpRequestManager;
import com.youku.phone.pandora.ex.mock.bean.node.City;
import com.youku.phone.pandora.ex.mock.bean.node.Street;
import com.youku.phone.pandora.ex.widget.multilevellist.MultiAdapter;
import com.youku.phone.pandora.ex.widget.multilevellist.MultiLevelAdapter;
import com.youku.phone.pandora.ex.widget.multilevellist.OnMultiLevelItemClickListener;
import com.youku.phone.pandora.ex.widget.multilevellist.tree.INode;
import com.youku.phone.pandora.ex.widget.multilevellist.tree.IParent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NewCityAdapter extends MultiLevelAdapter {

    private Context context;
    /**
     * Receives selections along with the fetched body, and also cancellations. It may be null, in
     * which case both reports are skipped.
     */
    private onItemSelectListener listener;
    /**
     * The Street marked by the latest successful fetch. It is read and written both in the click
     * handler and in the main-thread callback.
     */
    private Street selectedStreet;

    public interface onItemSelectListener {
        void onItemSelected(City city, Street street, String result);
        void onItemCanceled(City city, Street street);
    }

    public void setOnItemSelectListener(onItemSelectListener listener) {
        this.listener = listener;
    }

    public NewCityAdapter(Context context, IParent parent) {
        super(parent);
        this.context = context;
    }

    @Override
    protected void registerViewHolderCreators() {
        // These type numbers must match getItemViewType so that each node gets the holder built
        // for its class.
        addViewHolderCreator(TYPE_CITY, new CityHolderCreator());
        addViewHolderCreator(TYPE_STREET, new StreetHolderCreator());
    }

    @Override
    public void onClickChild(INode node) {
        // Children handed here are expected to be Street nodes; the cast throws for any other node
        // type.
        Street street = (Street) node;
        String api = street.getSubName();
        String name = street.getName();
        // A tap on the already selected Street toggles it off; a tap on any other Street starts a
        // fetch.
        if (street.isSelect()) {
            street.setSelect(false);

            if (selectedStreet != null) {
                selectedStreet.setSelect(false);
            }
            MockController.closeMock(street.getSubName());
            if (listener != null) {
                listener.onItemCanceled(street.parent, street);
            }
        } else {
            // The previous selection is cleared before the request is sent, so no Street is marked
            // as selected while the fetch is in flight.
            if (selectedStreet != null) {
                selectedStreet.setSelect(false);
            }

            final String url;
            if (node instanceof Street) {
                Street street1 = (Street) node;
                City parent = street1.parent;
                parent.getChildren();
                // For a City named "home" and a Street named "feed.json", the URL becomes baseUrl
                // followed by "home/feed.json".
                url = HttpRequestManager.baseUrl + parent.getName() + "/" + name;
            } else {
                url = "";
            }
            Log.d("Pandora.ex", "URL " + url);
            Log.d("Pandora.ex", "api " + api);
            HttpRequestManager.request(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("Pandora.ex", url + "get failed");
                    // the callback runs on a worker thread, a Toast needs the main looper
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, url + "get failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // This runs on OkHttp's worker thread; the selection and the listener call are
                    // posted to the main thread. The body is read before the street is marked, so
                    // an IOException while reading leaves it unselected.
                    if (!response.isSuccessful()) {
                        response.close();
                        // A non-2xx status is routed into onFailure, so the user sees the same
                        // toast as for a network error.
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The whole body is read here, off the main thread, and passed to the listener
                    // as a string.
                    final String result = response.body().string();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Clears any other Street that was selected while this fetch was
                            // running, so only one stays marked.
                            if (selectedStreet != null && selectedStreet != street) {
                                selectedStreet.setSelect(false);
                            }
                            street.setSelect(true);
                            selectedStreet = street;

                            if (listener != null) {
                                listener.onItemSelected(((Street) node).parent, ((Street) node), result);
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public int getItemViewType(INode node) {
        if (node instanceof City) {
            return TYPE_CITY;
        } else if (node instanceof Street) {
            return TYPE_STREET;
        }
        return 0;
    }

    private static final int TYPE_CITY = 1;
    private static final int TYPE_STREET = 3;

    private class CityHolderCreator implements MultiAdapter.ViewHolderCreator {

        @NonNull
        @Override
        public MultiAdapter.BaseHolder create(Context context, ViewGroup parent) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_city,
                    parent, false);
            return new CityViewHolder(itemView, NewCityAdapter.this);
        }
    }

    private class StreetHolderCreator implements MultiAdapter.ViewHolderCreator {
        @NonNull
        @Override
        public MultiAdapter.BaseHolder create(Context context, ViewGroup parent) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_street,
                    parent, false);
            return new StreetViewHolder(itemView, NewCityAdapter.this);
        }
    }

    private static class CityViewHolder extends MultiLevelAdapter.MultiLevelViewHolder<City> {
        private TextView nameView;

        CityViewHolder(View itemView, OnMultiLevelItemClickListener listener) {
            super(itemView, TYPE_CITY, listener);
            nameView = itemView.findViewById(R.id.city_name);
        }

        @Override
        public void bind(City city) {
            // A City named "dev" with four children reads "dev（4)". The row's selected state
            // follows whether the City is open.
            nameView.setText(city.getName() + "（" + city.getChildCount() + ")");
            nameView.setSelected(city.isOpen());
        }
    }

    private static class StreetViewHolder extends MultiLevelAdapter.MultiLevelViewHolder<Street> {
        private TextView nameView;
        private TextView apiView;
        private View indicatorView;

        StreetViewHolder(View itemView, OnMultiLevelItemClickListener listener) {
            super(itemView, TYPE_STREET, listener);
            nameView = itemView.findViewById(R.id.street_name);
            apiView = itemView.findViewById(R.id.street_api);
            indicatorView = itemView.findViewById(R.id.street_indicator);
            nameView.setSelected(false);
            apiView.setSelected(false);
        }

        @Override
        public void bind(Street street) {
            nameView.setText(street.getName());
            apiView.setText(street.getSubName());
            nameView.setSelected(street.isSelect());
            apiView.setSelected(street.isSelect());
            // The indicator drawable, like the selected state of both text views, is chosen from
            // the Street's select flag every time the row is bound.
            indicatorView.setBackgroundResource(street.isSelect() ? R.drawable.mock_item_select : R.drawable.mock_item_normal);
        }
    }

    /**
     * Clears the Street's flag and refreshes only its row, which is found by its position in the
     * adapter's current data list.
     */
    public void deselectStreet(City city, Street street) {

        int position = getDataList().indexOf(street);

        street.setSelect(false);
        notifyItemChanged(position);
    }

}
