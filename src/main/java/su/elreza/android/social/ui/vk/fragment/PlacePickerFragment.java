/*
 * Reads coordinates, a result count and a radius choice from the arguments, then once the view
 * exists asks the VK API's places.search for nearby places and lists them. Parsed places are
 * appended to the shared places list, which both the adapter and row taps index into. For that
 * reason the adapter is set only after the reply has been parsed. Progress-dialog show and dismiss
 * events go out on the default EventBus around the request, so whichever subscriber handles them
 * can block the screen while it loads.
 */
package su.elreza.android.social.ui.vk.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.squareup.picasso.Picasso;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiPlace;

import org.json.JSONArray;

import java.util.LinkedList;
import java.util.List;

import su.elreza.android.social.R;
import su.elreza.android.social.ui.event.EventDismissProgressDialog;
import su.elreza.android.social.ui.event.EventShowProgressDialog;
import su.elreza.android.social.ui.vk.event.EventVKPlace;

/**
 * Lists places around the coordinates given in the arguments using places.search. Each row tap
 * emits an EventVKPlace through EventBus.getDefault().post.
 */
public class PlacePickerFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Also used as the prefix of every argument key in Params, so the keys cannot clash with
     * another fragment's keys in a shared Bundle.
     */
    static final String LOG_TAG = PlacePickerFragment.class.getCanonicalName();
    /**
     * Upper bound on the count sent to the server; a larger requested count is clamped to it.
     */
    private static final int MAX_COUNT = 50;

    ListView list;
    /**
     * Filled only by the request callback; row positions in the ListView are indexes into this
     * list.
     */
    List<VKApiPlace> places = new LinkedList<VKApiPlace>();
    private Location location;
    private int itemsCount;
    private PlaceRadiusType radiusType;

    /**
     * Keys the caller must use when building this fragment's argument Bundle.
     */
    public interface Params {
        String ITEMS_COUNT = LOG_TAG + ".params.items.count";
        String RADIUS_TYPE = LOG_TAG + ".params.radius.type";

        interface Location {
            String LAT = LOG_TAG + ".params.location.lat";
            String LONG = LOG_TAG + ".params.location.long";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The provider name is left empty; the Location serves only to hold the two coordinates.
        location = new Location("");
        // Bundle.getDouble returns 0.0 for a missing key, so omitted coordinates search around
        // 0,0.
        location.setLatitude(getArguments().getDouble(Params.Location.LAT));
        location.setLongitude(getArguments().getDouble(Params.Location.LONG));
        // Falls back to MAX_COUNT when the key is absent; for example, a requested 80 becomes 50.
        itemsCount = getArguments().getInt(Params.ITEMS_COUNT, MAX_COUNT);
        if (itemsCount > MAX_COUNT) {
            itemsCount = MAX_COUNT;
        }

        // The stored string must exactly match a constant name, or valueOf throws
        // IllegalArgumentException. For example, "M_2400" selects M_2400, which is sent as radius
        // 2.
        radiusType = PlaceRadiusType.valueOf(getArguments().getString(Params.RADIUS_TYPE, PlaceRadiusType.M_300.name()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_fragment_vk_place_picker, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run first because it looks up the ListView that initListeners attaches to;
        // it also starts the network load.
        initView(view);
        initListeners(view);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is built over this same list and in this order, so the tapped position
        // indexes the matching place.
        VKApiPlace place = places.get(position);
        // Distance is read from the raw JSON with optInt, giving 0 when the key is missing.
        EventVKPlace event = new EventVKPlace(place.id, placeImageUrl(place), place.title, place.address, place.fields.optInt("distance"));

        EventBus.getDefault().post(event);
    }

    private void initView(View view) {
        list = (ListView) view.findViewById(R.id.listPlaces);

        loadPlaces();
    }

    private void initListeners(View view) {
        list.setOnItemClickListener(this);
    }

    private void loadPlaces() {
        // The radius is sent as the 1-based position of the chosen PlaceRadiusType
        VKParameters parameters = VKParameters.from(
                "latitude", location.getLatitude(),
                "longitude", location.getLongitude(),
                "count", itemsCount,
                "radius", radiusType.ordinal() + 1
        );
        // The final null means no response model class is given; the reply is parsed by hand in
        // onComplete.
        VKRequest request = new VKRequest("places.search", parameters, VKRequest.HttpMethod.POST, null);

        // Posted before the request starts, so that each callback path below can post the matching
        // dismiss event.
        EventBus.getDefault().post(new EventShowProgressDialog());

        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);

                // When the reply lacks response.items, nothing is added, but an empty adapter is
                // still set and the dialog dismissed.
                if (response.json.has("response") && response.json.optJSONObject("response").has("items")) {
                    JSONArray items = response.json.optJSONObject("response").optJSONArray("items");

                    for (int i = 0; i < items.length(); i++) {
                        VKApiPlace place = new VKApiPlace();
                        // The raw JSON object is kept in fields because the image and distance are
                        // later read from keys that the SDK model does not map.
                        place.fields = items.optJSONObject(i);
                        PlacePickerFragment.this.places.add(place.parse(place.fields));
                    }
                }

                list.setAdapter(new PlaceAdapter(PlacePickerFragment.this));

                EventBus.getDefault().post(new EventDismissProgressDialog());
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                super.attemptFailed(request, attemptNumber, totalAttempts);
                // Posted on every failed attempt, so the dialog closes even if the request is
                // later retried.
                EventBus.getDefault().post(new EventDismissProgressDialog());
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);

                // isAdded guards getActivity, which returns null once the fragment has been
                // detached before the callback runs.
                if (isAdded())
                    Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_LONG).show();

                EventBus.getDefault().post(new EventDismissProgressDialog());
            }
        });
    }

    /**
     * Prefers the group photo and falls back to the icon; optString yields an empty string when
     * the icon key is also absent.
     */
    final String placeImageUrl(VKApiPlace place) {
        if (place.fields.has("group_photo"))
            return place.fields.optString("group_photo");
        else
            return place.fields.optString("icon");
    }

    /**
     * Static, so it holds the fragment explicitly and reads its places list live on every call.
     */
    static class PlaceAdapter extends BaseAdapter {
        final PlacePickerFragment fragment;

        PlaceAdapter(PlacePickerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return fragment.places.size();
        }

        @Override
        public VKApiPlace getItem(int position) {
            return fragment.places.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which keeps ids consistent with the indexes that
            // onItemClick uses.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VKApiPlace item = getItem(position);
            ViewHolder holder;

            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups run only once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.sc_item_vk_place, null);

                holder = new ViewHolder(fragment, convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            String imgUrl = fragment.placeImageUrl(item);
            // Picasso loads asynchronously and replaces any earlier pending load for the same
            // ImageView, so a recycled row does not end up showing an old image.
            Picasso.with(fragment.getActivity()).load(imgUrl).into(holder.placeIcon);
            holder.placeName.setText(item.title);
            holder.placeAddress.setText(item.address);

            // For example, a distance of 120 is shown as "120 " followed by the sc_distance_m
            // string resource.
            String distance = item.fields.optInt("distance") + " " + fragment.getString(R.string.sc_distance_m);
            holder.placeDistance.setText(distance);

            return convertView;
        }

    }

    /**
     * Caches the four child views of one row so that getView can rebind them without searching the
     * layout again.
     */
    static class ViewHolder {
        final PlacePickerFragment fragment;
        ImageView placeIcon;
        TextView placeName;
        TextView placeAddress;
        TextView placeDistance;

        public ViewHolder(PlacePickerFragment fragment, View view) {
            this.fragment = fragment;
            this.placeIcon = (ImageView) view.findViewById(R.id.placeIcon);
            this.placeName = (TextView) view.findViewById(R.id.placeName);
            this.placeAddress = (TextView) view.findViewById(R.id.placeAddress);
            this.placeDistance = (TextView) view.findViewById(R.id.placeDistance);
        }
    }

}
