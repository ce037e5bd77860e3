/*
 * Fetches a season's provinces for the city picker and pushes them to the attached view.
 * loadCities sends the stored sid through NetworkManager's request map. Every callback checks the
 * view first, so after detachView a late answer is dropped without effect. A non-zero server code
 * is sent down the same error path as a network failure.
 */
package com.ixleria.android.choosecity.presenter;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.choosecity.contract.ChooseCityPresenter;
import com.ixleria.android.choosecity.contract.ChooseCityView;
import com.ixleria.android.model.SharkCityInfo;
import com.ixleria.android.utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestListener;

/** The provinces of a season through the course API (getGaoKaoCities), sorted and kept by SharkCityInfo. */
public class ChooseCityPresenterImpl implements ChooseCityPresenter {
    /**
     * Set by attachView and cleared by detachView; it is read only inside the request callbacks.
     */
    private ChooseCityView view;

    @Override
    public void attachView(ChooseCityView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadCities(int seasonId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        manager.requestByRxJava(CourseApis.courseService().getGaoKaoCities(seasonId, manager.getRequestMap(params)),
                new RequestListener<SharkCityInfo>() {
                    @Override
                    public void onRequestPre() {
                        if (view != null) view.showLoadingDialog();
                    }

                    @Override
                    public void onRequestSuccess(SharkCityInfo info) {
                        if (view == null) return;
                        if (info.getCode() != 0) {
                            // Wraps the server's code and message in an IxleriaException, so the
                            // view gets one error type whether the server or the network failed.
                            onRequestError(new IxleriaException(info.getCode(), info.getMessage()));
                        } else {
                            // getCityLists is called on the response with the response itself as
                            // its argument, and its list goes to the view as is.
                            view.onCitiesLoaded(info.getCityLists(info));
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (view != null) {
                            // The dialog is hidden before onLoadError, so the view handles the
                            // error with no loading dialog over it.
                            view.hideLoadingDialog();
                            view.onLoadError(e);
                        }
                    }

                    @Override
                    public void onRequestComplete() {
                        if (view != null) view.hideLoadingDialog();
                    }
                });
    }
}
