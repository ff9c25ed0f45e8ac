package com.yandex.metrica;

/**
 * Интерфейс класса, ожидающего уведомления об обработке очереди событий
 */
public interface DispatchListener {

    /**
     * Вызывается после записи очередной порции событий из очереди
     */
    public void onEventsDispatched();
}
