/*
 * Holds the song-list LiveData for the audio screen and reloads it through AudioRepository.
 * refresh() must run before getLiveBeans(), which throws while liveBeans is still unset. refresh()
 * creates the repository only on its first call, takes over that repository's LiveData, empties
 * its items and reloads them on the IO dispatcher.
 */
package app.audio;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import app.model.AudioItem;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BeanViewModel extends AndroidViewModel {
    public AudioRepository repository;
    public MutableLiveData<List<AudioItem>> liveBeans;
    public Application application;

    public final MutableLiveData<List<AudioItem>> getLiveBeans() {
        MutableLiveData<List<AudioItem>> beans = this.liveBeans;
        if (beans == null) {
            Intrinsics.throwUninitializedPropertyAccessException("liveBeans");
            throw null;
        }
        return beans;
    }

    public BeanViewModel(Application application) {
        super(application);
        if (application == null) {
            Intrinsics.checkNotNullParameter(application, "application");
            throw null;
        }
        this.application = application;
    }

    public final void refresh() {
        AudioRepository current = this.repository;
        // The repository is built once and reused on later calls.
        this.repository = current == null ? new AudioRepository(this.application) : current;
        AudioRepository repo = this.repository;
        MutableLiveData<List<AudioItem>> liveAudios = repo != null ? repo.getLiveAudios() : null;
        if (liveAudios == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            liveBeans = liveAudios;
            repo = this.repository;
            if (repo != null) {
                // The items are cleared before the launch, so the reload starts from an empty
                // list. The work runs in GlobalScope, so clearing this ViewModel does not cancel
                // it.
                repo.items.clear();
                final AudioRepository routineRepo = repo;
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> new InitDataRoutine(routineRepo).invoke(continuation));
            }

        }
    }

}
