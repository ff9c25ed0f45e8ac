/*
 * API callback for the card-removal request started by LeaveClubListener. It shows a wait dialog
 * while the request runs and records any error. On success, onFinish deletes the club's stored
 * interests and promos for this user and card, marks the club's interest list for update, and
 * closes the activity if the fragment is still added. On failure, it shows the error in a toast
 * dialog.
 */
package ru.cynevan.android.ui.club.details;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class LeaveClubCallback implements ApiCallback<JSONObject> {
    final LeaveClubListener owner;
    private VolleyError error;

    LeaveClubCallback(LeaveClubListener ownerClickListener) {
        this.owner = ownerClickListener;
    }

    @Override
    public void onStart() {
        owner.fragment.showPleaseWait(R.string.app_name);
    }

    @Override
    public void onSuccess(JSONObject result) {
        this.error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        owner.fragment.dismissPleaseWait();
        if (error == null) {
            ClubInterestsDao.deleteByClubAndUser(owner.fragment.club.getInt("_id"), owner.fragment.getUserManager().getUserId());
            // The club id and card number come from the membership record because the stored
            // promos are keyed by club and card.
            int clubId = owner.fragment.userInClub.getInt("club_id");
            String cardNumber = owner.fragment.userInClub.getString("card_number");
            owner.fragment.club.putBoolean("is_update_inters_list", true);
            owner.fragment.club.putString("interest_updated", null);
            ClubPromoDao.deleteByClubAndCard(clubId, cardNumber);
            if (owner.fragment.isAdded()) {
                owner.fragment.getActivity().finish();
            }
        } else {
            ToastDialogFragment.show(owner.fragment.getActivity(), error);
        }
    }
}
