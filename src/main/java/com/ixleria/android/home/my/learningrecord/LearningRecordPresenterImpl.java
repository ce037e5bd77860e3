/*
 * Loads locally stored learning records on an IO thread and delivers them to the attached view as
 * event message 10021 on the main thread. loadProducts reads products from VideoProcessRepository,
 * names each one from the user's local course list, and drops any still without a name. It puts in
 * message.flag whether any product has un-uploaded records. loadVideoProcess reads one product's
 * records, drops those without a video name, and sends all remaining records in obj and the
 * not-uploaded ones in extra. Each subscription's Disposable is passed to addSubscrebe.
 */
package com.ixleria.android.home.my.learningrecord;

import android.text.TextUtils;

import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.LearningRecordProduct;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.home.course.data.LocalCourseListSource;
import com.ixleria.android.player.VideoProcessRepository;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LearningRecordPresenterImpl extends LearningRecordPresenter {
	@Override
	void loadProducts() {
		Observable
				.create(new ObservableOnSubscribe<List<LearningRecordProduct>>() {

					@Override
					public void subscribe(ObservableEmitter<List<LearningRecordProduct>> emitter) {
						// Runs on the IO scheduler chosen further down, and the later results are
						// observed on the main thread so the view can update widgets. The emitter
						// gets a single onNext and no onComplete.
						VideoProcessRepository videoProcessSp = new VideoProcessRepository();
						List<LearningRecordProduct> products =videoProcessSp.getLearningRecordProducts();
						if (emitter != null && !emitter.isDisposed())
							emitter.onNext(products);
					}
				})
				.map(new Function() {
					@Override
					public Object apply(Object o) {
						List<LearningRecordProduct> products = (List<LearningRecordProduct>) o;
						// The course source is built from the current user id, so names come from
						// that user's locally stored course list.
						LocalCourseListSource courseSource = new LocalCourseListSource(AppPrefs.getUserId());
						for (LearningRecordProduct product : products) {
							ProductList productList = courseSource.findProductList(product.productId);
							// A product with no matching course list keeps its existing
							// productName, and the next step removes it if that name is empty.
							if (productList != null) {
								String courseName = "";
								// Type 2 takes its model's name. Type 1 with course type 1 joins
								// the parent model's name and its own with "--", so parent "A" and
								// child "B" give "A--B"; any other type 1 course type uses the
								// child name alone. Any other type leaves courseName as "", so the
								// product is dropped in the next step.
								if (productList.getType() == 2) {
									courseName = productList.getIxleriaModel().getName();
								} else if (productList.getType() == 1) {
									SharkModel mSharkModel = productList.getSharkModel();
									courseName = mSharkModel.getCourseType() == 1 ? mSharkModel.getpModel().getName() + "--" + mSharkModel.getName() : mSharkModel.getName();
								}
								product.productName = courseName;
							}
						}
						return products;
					}
				})
				.map(
						new Function() {
							@Override
							public Object apply(Object o) {
								List<LearningRecordProduct> products = (List<LearningRecordProduct>) o;
								//移除所有产品名称为空的产品
								if (products != null) {
									// Removal goes through the iterator; removing from the list
									// inside a for-each loop would throw
									// ConcurrentModificationException.
									for (Iterator<LearningRecordProduct> iterator = products.iterator(); iterator.hasNext(); ) {
										LearningRecordProduct model = iterator.next();
										if (TextUtils.isEmpty(model.productName)) {
											iterator.remove();
										}
									}
								}
								return products;

							}
						}
				)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable o) throws Exception {
						addSubscrebe(o);
					}
				})
				.subscribe(new Consumer() {
					       @Override
					       public void accept(Object o) {
						       List<LearningRecordProduct> products = (List<LearningRecordProduct>) o;
						       // Becomes true at the first product with noUploadCount above zero;
						       // an empty list leaves it false.
						       boolean isCanUpload = false;
						       for (LearningRecordProduct product : products) {
							       if (product.noUploadCount > 0) {
								       isCanUpload = true;
								       break;
							       }
						       }
						       // Sent to getView; LearningRecordActivity reads obj as the product
						       // list and flag as the upload flag under code 10021.
						       EventMessage message = EventMessage.obtain(getView());
						       message.what = 10021;
						       message.obj = products;
						       message.flag = isCanUpload;
						       message.send();
					       }
				       },
						new Consumer<Throwable>() {
							// Errors end up here, so a failed read reaches the error consumer
							// rather than crashing; nothing is shown to the user.
							@Override
							public void accept(Throwable e) {
								e.toString();
							}
						});
	}

	@Override
	public void loadVideoProcess(long productId) {
		Observable.create(new ObservableOnSubscribe<List<VideoProcess>>() {
				      @Override
				      public void subscribe(ObservableEmitter<List<VideoProcess>> emitter) {
					      VideoProcessRepository videoProcessSp = new VideoProcessRepository();
					      List<VideoProcess> videoProcesses =videoProcessSp.getVideoProcessesByCourse(productId);
					      if (emitter!=null && !emitter.isDisposed())
					      emitter.onNext(videoProcesses);
				      }
			      })
		.map(new Function() {
				@Override
				public Object apply(Object o) {
					List<VideoProcess> videoProcesses = (List<VideoProcess>) o;
					// Records with an empty video name are removed in place, through the iterator
					// for the same reason as above.
					for (Iterator<VideoProcess> iterator = videoProcesses.iterator(); iterator.hasNext(); ) {
						VideoProcess model = iterator.next();
						if (TextUtils.isEmpty(model.getVideoName())) {
							iterator.remove();
						}
					}
					return videoProcesses;

				}
			})
		.subscribeOn(io.reactivex.schedulers.Schedulers.io())
		.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		.doOnSubscribe(new Consumer<Disposable>() {
				@Override
				public void accept(Disposable o) throws Exception {
					addSubscrebe(o);
				}
			})
		.subscribe(new Consumer() {
				  @Override
				  public void accept(Object o) {
					  List<VideoProcess> videoProcesses = (List<VideoProcess>) o;
					  // If the view detached while loading, the result is dropped.
					  if (getView() == null) return;
					  // A record counts as not uploaded when getIsUpload is false. For example,
					  // five records with two uploaded give three in unUpoads, while obj keeps all
					  // five.
					  List<VideoProcess> unUpoads = new ArrayList<>();
					  for (VideoProcess videoProcess : videoProcesses) {
						  if (!videoProcess.getIsUpload()) {
							  unUpoads.add(videoProcess);
						  }
					  }
					  EventMessage message = EventMessage.obtain(getView());
					  message.what = 10021;
					  message.obj = videoProcesses;
					  message.extra = unUpoads;
					  message.send();
				  }
			  },
		new Consumer<Throwable>() {
			// Read errors are ignored, and the view keeps the lists it already had.
			@Override
			public void accept(Throwable e) {
			}
		});
	}
}
