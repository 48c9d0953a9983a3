package app.audio;

import android.app.Application;

import g.a.j0;
import g.a.s0;

import i.m.q;
import i.u.w;

import app.model.AudioItem;
import j.o.c.Intrinsics;

import java.util.List;

public final class BeanViewModel extends i.m.a {
    public AudioRepository repository;
    public q<List<AudioItem>> liveBeans;
    public Application application;

    /**
     * Reading this before refresh() has run throws, because the field is assigned only there.
     */
    public final q<List<AudioItem>> getLiveBeans() {
        q<List<AudioItem>> beans = this.liveBeans;
        if (beans == null) {
            Intrinsics.b("liveBeans");
            throw null;
        }
        return beans;
    }

    public BeanViewModel(Application application) {
        super(application);
        if (application == null) {
            Intrinsics.a("application");
            throw null;
        }
        this.application = application;
    }

    /**
     * The repository is created once and reused; later calls clear its items and start a fresh
     * load.
     */
    public final void refresh() {
        AudioRepository current = this.repository;
        this.repository = current == null ? new AudioRepository(this.application) : current;
        AudioRepository repo = this.repository;
        // The same live list is reused across refreshes, so observers keep their subscription.
        q<List<AudioItem>> liveAudios = repo != null ? repo.liveAudios : null;
        if (liveAudios == null) {
            Intrinsics.a();
            throw null;
        } else {
            liveBeans = liveAudios;
            repo = this.repository;
            if (repo != null) {
                repo.items.clear();
                // The load runs as a background coroutine, so callers return before the items
                // arrive.
                w.a(s0.a, j0.b, null, new InitDataRoutine(repo, null), 2, null);
            }

        }
    }

}
